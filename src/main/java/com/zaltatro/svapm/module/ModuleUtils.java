/*
 * Maps an integer player type to the module that supplies its metric codes. getApmTypes builds a
 * new instance on each call and falls back to OtherShortVideoModule for types it does not
 * recognise, so it never returns null.
 */
package com.zaltatro.svapm.module;

public class ModuleUtils {
    //播放相关的
    public static IPlayerStatisticType getApmTypes(int player_type) {

        IPlayerStatisticType type =null;

        switch (player_type){
            case 1:{
                type =new HmChuanChuanModule();
                break;
            }
            case 2:{
                type = new HmShortVideoModule();
                break;
            }
            case 101:{
                type = new DkChuanChuanModule();
                break;
            }
            case 102:{
                type = new DkShortVideoModule();
                break;
            }
            // Any value other than 1, 2, 101 or 102 reaches this branch, including 0 and
            // negatives.
            default:{
                type = new OtherShortVideoModule();
            }

        }

        return type;
    }


    //P2P 相关
    public static IP2PStatisticType getP2PStatics(int type) {
         IP2PStatisticType statisticType = null;
        switch (type){
            case 1:{
                statisticType = new HmChuanChuanModule();
                break;
            }
        }

        // Only type 1 gets an object; for any other value this stays null, so callers must check
        // for null.
        return statisticType;
    }
}
