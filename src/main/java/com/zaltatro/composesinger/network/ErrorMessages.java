/*
 * Turns numeric error codes into the Chinese text shown to users. A known code always replaces any
 * message the caller passed; an unknown code keeps that message, or gets a generic unknown-error
 * text when it is null or blank. Both overloads live on one shared INSTANCE that holds no state.
 */
package com.zaltatro.composesinger.network;

/**
 * Maps error codes to messages shown to the user.
 */
public final class ErrorMessages {

   public static final ErrorMessages INSTANCE = new ErrorMessages();

   private ErrorMessages() {
   }

   /**
    * Passes null, so unknown codes always yield the generic text: toMessage(99999) returns the
    * unknown-error string, while toMessage(20006) returns the interface-verification text.
    */
   public final String toMessage(int code) {
      return toMessage(code, null);
   }

   /**
    * Unknown codes keep the given message, or fall back to a generic one when it is null or blank.
    */
   public final String toMessage(int code, String message) {
      // Case order does not matter, but each label must be unique or the switch will not compile,
      // so check the list before adding a code. Several codes share one text, such as 20001, 20008
      // and 20010.
      switch (code) {
         // The only negative code handled, mapped to a network-failure hint.
         case -2:
            message = "网络故障了，快检查下当前网络设置。呜呜呜～";
            break;
         case 10404:
            message = "网络环境不佳，请稍后再试";
            break;
         case 20001:
            message = "系统错误，请稍后重试";
            break;
         case 20006:
            message = "接口验证失败，请检查";
            break;
         case 20008:
            message = "系统错误，请稍后重试";
            break;
         case 20010:
            message = "系统错误，请稍后重试";
            break;
         case 20014:
            message = "当前网络环境登录次数过多，请更换网络环境后重试";
            break;
         case 20015:
            message = "您今天的验证次数用光了，请明天重试";
            break;
         // Falls through: 20017 and 20018 both ask the user to log in.
         case 20017:
         case 20018:
            message = "请先登录";
            break;
         case 20028:
            message = "本次请求需要验证";
            break;
         case 30505:
            message = "注册次数过多，IP限制";
            break;
         case 30701:
            message = "密码错误，需要验证码登录";
            break;
         case 30786:
            message = "密码错误次数达到上限，请明天再试";
            break;
         case 30799:
            message = "手机号当天操作次数达到上限，请明天再试";
            break;
         case 34182:
            message = "密码错误";
            break;
         case 34126:
            message = "同一个手机一天只能注册一次";
            break;
         case 34207:
            message = "新帐号注册维护中，给您带来的不便敬请谅解";
            break;
         case 34102:
            message = "当前版本过低，不支持此功能，请升级到最新版本";
            break;
         case 34105:
            message = "帐号已冻结";
            break;
         case 20021:
            message = "验证码错误";
            break;
         case 20022:
            message = "您输入的内容包含违规词汇，请检查";
            break;
         // Codes from 1001 to 1008 cover parameter, signature, lookup, connection and
         // sensitive-content errors.
         case 1004:
            message = "网络连接异常";
            break;
         case 1003:
            message = "查找ID不存在";
            break;
         case 1002:
            message = "签名错误";
            break;
         case 1001:
            message = "参数错误";
            break;
         case 1006:
            message = "昵称、头像包含敏感信息字符串";
            break;
         case 30715:
            message = "当前网络环境注册次数过多，请更换网络环境后重试";
            break;
         case 30709:
            message = "本次操作需要验证码";
            break;
         case 1008:
            message = "合成歌词含有敏感信息";
            break;
         case 1007:
            message = "上传图片包含敏感信息";
            break;
         // 60001 and 60002 report a missing BSS file and a failed anti-leech link.
         case 60001:
            message = "BSS文件不存在";
            break;
         case 60002:
            message = "BSS防盗链链接获取失败";
            break;
         case 20020:
            message = "验证码已过期，请重新获取";
            break;
         case 30711:
            message = "邮箱已存在";
            break;
         case 30710:
            message = "用户名已存在";
            break;
         case 30705:
            message = "生成token错误";
            break;
         case 30707:
            message = "第三方帐号服务接口问题";
            break;
         case 30706:
            message = "登录失败次数太多";
            break;
         case 30703:
            message = "用户帐号不存在";
            break;
         case 30704:
            message = "读取用户信息失败";
            break;
         case 30712:
            message = "手机号已存在";
            break;
         case 30713:
            message = "从分配池获取tuneboxid失败";
            break;
         case 30714:
            message = "创建新用户失败";
            break;
         case 30502:
            message = "操作太频繁，请稍后再试";
            break;
         // The 40xxx codes return texts about authorization, missing content, real-name and
         // identity checks, phone binding and risk control.
         case 40005:
            message = "未授权的业务";
            break;
         case 40001:
            message = "biz配置不存在";
            break;
         case 40002:
            message = "状态错误，不允许变更";
            break;
         case 40003:
            message = "内容不存在";
            break;
         case 40004:
            message = "内容不存在（用户ID错误）";
            break;
         case 40006:
            message = "内部token校验失败";
            break;
         case 40007:
            message = "需要实名校验";
            break;
         case 40008:
            message = "需要身份证姓名";
            break;
         case 40009:
            message = "需要身份证号";
            break;
         case 40010:
            message = "需要身份证图片";
            break;
         case 40011:
            message = "需要手机绑定";
            break;
         case 40200:
            message = "调用敏感数据加解密错误";
            break;
         case 40400:
            message = "风控调用失败";
            break;
         case 40402:
            message = "风控禁止";
            break;
         case 30740:
            message = "非第一次设置Tunebox密码";
            break;
         case 30739:
            message = "用户原绑定手机号不正确";
            break;
         default:
            // isBlank is true for empty and whitespace-only strings, so toMessage(99999, "  ")
            // gives the generic text while toMessage(99999, "timeout") returns "timeout"
            // unchanged.
            if (message == null || kotlin.text.StringsKt.isBlank(message)) {
               message = "未知错误";
            }
            break;
      }
      // Never null: every case assigns a literal, and the default replaces null with the fallback.
      return message;
   }
}
