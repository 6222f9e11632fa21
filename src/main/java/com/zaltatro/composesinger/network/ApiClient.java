package com.zaltatro.composesinger.network;

import com.zaltatro.composesinger.constant.Constant;
import com.zaltatro.composesinger.network.apm.ApmInterceptor;
import com.zaltatro.composesinger.network.apm.DomainNameInterceptor;
import com.zaltatro.composesinger.network.apm.H5RiskInterceptor;
import com.zaltatro.composesinger.network.apm.LoggingInterceptor;
import com.zaltatro.composesinger.network.apm.LoginStatusInterceptor;
import com.zaltatro.composesinger.network.apm.SignInterceptor;
import com.zaltatro.composesinger.repository.LiveDataCallAdapterFactory;
import com.zaltatro.composesinger.utils.AppPrefsBase;

import e.q;

import f.u;
import f.v;
import f.y;

import h.t;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class ApiClient {

   private final t retrofit;

   private ApiClient() {
      this.retrofit = new t.a_2()
         .a(Constant.INSTANCE.getURL_COMPOSE_SINGER())
         .a((h.f_2.a_2) h.b.a.a_2.a())
         .a((h.c_2.a_2) new LiveDataCallAdapterFactory())
         .a((f.e_2.a_2) ApiClient.Companion.getHttpClient())
         .a();
   }

   public final <T> T createService(Class<T> service) {
      return this.retrofit.a(service);
   }

   public static final class Companion {

      private Companion() {
      }

      public final y getHttpClient() {
         return ApiClient.httpClient;
      }

      public final ApiClient getApiClient() {
         return ApiClient.instance;
      }

      public final SSLSocketFactory createSslSocketFactory() {
         try {
            SSLContext instance = SSLContext.getInstance("SSL");
            instance.init(null, createTrustManagers(), new SecureRandom());
            SSLSocketFactory socketFactory = instance.getSocketFactory();
            return socketFactory;
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }

      private X509TrustManager[] createTrustManagers() {
         return new X509TrustManager[]{new DefaultTrustManager()};
      }
   }

   public static final Companion Companion = new Companion();

   static {
      y client = v
         .a()
         .a()
         .B()
         .a((u) new LoginStatusInterceptor())
         .a((u) new SignInterceptor())
         .a((u) new DomainNameInterceptor(e.a.y
            .a(
               q.a("kglogin", "http://login.user.tunebox.example/"),
               q.a("kguserinfo", "https://userinfoservice.tunebox.example/"),
               q.a("kgupdate", "https://updateservice.tunebox.example/"),
               q.a("kgip", "http://ip.tunebox.example"),
               q.a("synthetize_task",
                  AppPrefsBase.INSTANCE
                     .getSharedBoolean("URL_COMPOSE_SINGER_ENV", false) ? "http://test-gsinger.tunebox.example"
                     : "https://gsinger.tunebox.example"
               ),
               q.a("kg_ugc", Constant.INSTANCE.getURL_UGC()),
               q.a("kg_comment", Constant.INSTANCE.getURL_COMMENT()),
               q.a("kg_comment_like", Constant.INSTANCE.getURL_COMMENT_LIKE()),
               q.a("relation_user", Constant.INSTANCE.getURL_RELATION_USER()),
               q.a("kg_sing", "http://acsing.tunebox.example/"),
               q.a("kg_nsong_sing", "http://nsong.acsing.tunebox.example/"),
               q.a("kg_lrc_sing", "http://lyrics.tunebox.example/"),
               q.a("kg_ktv_track", "http://bsstrackercdngz.tunebox.example/"),
               q.a("kg_message", Constant.INSTANCE.getURL_MESSAGE()),
               q.a("kg_search_production", Constant.INSTANCE.getURL_SEARCH_PRODUCTION()),
               q.a("kg_bss_audio", "http://bsstrackercdngz.tunebox.example/"),
               q.a("kg_bss_image", "http://bssul.tunebox.example/"),
               q.a("kg_search_production", Constant.INSTANCE.getURL_SEARCH_PRODUCTION()),
               q.a("kg_ktv_search_suggestion", "http://searchtip.tunebox.example/"),
               q.a("kg_shanbao", "http://vsinger.tunebox.example/")
            )))
         .a((u) new LoggingInterceptor())
         .a((u) new ApmInterceptor())
         .a((u) new H5RiskInterceptor())
         .a(false)
         .a(ApiClient.Companion.createSslSocketFactory())
         .a(30, TimeUnit.SECONDS)
         .c(30, TimeUnit.SECONDS)
         .d(60, TimeUnit.SECONDS)
         .a();
      httpClient = client;
      instance = new ApiClient();
   }

   private static final y httpClient;

   private static final ApiClient instance;

   public static final ApiClient getInstance() {
      return Companion.getApiClient();
   }
}
