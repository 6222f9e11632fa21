/*
 * Builds one process-wide HTTP stack: a static initializer assembles an OkHttpClient with a fixed
 * interceptor chain, a host table, the TLS socket factory and timeouts, then creates the single
 * ApiClient whose Retrofit uses that client. Callers get it through getInstance() and turn service
 * interfaces into implementations with createService. Initialization order matters: Companion must
 * exist before the static block runs, and httpClient must be assigned before the constructor reads
 * it.
 */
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

import kotlin.TuplesKt;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class ApiClient {

   /**
    * Set once in the constructor and shared by every createService call, so all services share the
    * base URL, Gson conversion, call adapter and HTTP client.
    */
   private final Retrofit retrofit;

   private ApiClient() {
      // Gson decodes response bodies, LiveDataCallAdapterFactory decides which return types
      // service methods may declare, and callFactory reuses the shared OkHttpClient instead of
      // Retrofit building its own.
      this.retrofit = new Retrofit.Builder()
         .baseUrl(Constant.INSTANCE.getURL_COMPOSE_SINGER())
         .addConverterFactory(GsonConverterFactory.create())
         .addCallAdapterFactory(new LiveDataCallAdapterFactory())
         .callFactory(ApiClient.Companion.getHttpClient())
         .build();
   }

   /**
    * Retrofit returns a proxy implementing the given interface; passing a class that is not an
    * interface makes Retrofit throw IllegalArgumentException.
    */
   public final <T> T createService(Class<T> service) {
      return this.retrofit.create(service);
   }

   public static final class Companion {

      private Companion() {
      }

      public final OkHttpClient getHttpClient() {
         return ApiClient.httpClient;
      }

      public final ApiClient getApiClient() {
         return ApiClient.instance;
      }

      public final SSLSocketFactory createSslSocketFactory() {
         // Checked failures are rethrown unchecked; since this runs inside the static initializer,
         // such a failure surfaces as ExceptionInInitializerError on first use of ApiClient.
         try {
            SSLContext instance = SSLContext.getInstance("SSL");
            // A null key manager array means no client certificate is offered; server chains are
            // checked by DefaultTrustManager.
            instance.init(null, createTrustManagers(), new SecureRandom());
            return instance.getSocketFactory();
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }

      private X509TrustManager[] createTrustManagers() {
         return new X509TrustManager[]{new DefaultTrustManager()};
      }
   }

   /**
    * Declared above the static block so the block can call Companion.createSslSocketFactory();
    * placed below it, the field would still be null there.
    */
   public static final Companion Companion = new Companion();

   static {
      // OkHttp runs application interceptors in the order added, so LoginStatusInterceptor sees
      // each request first and H5RiskInterceptor last. The synthetize_task host is chosen once at
      // class initialization from the URL_COMPOSE_SINGER_ENV flag, false by default, which gives
      // the gsinger host; changing the flag later has no effect until the process restarts.
      httpClient = new OkHttpClient()
         .newBuilder()
         .addInterceptor((Interceptor) new LoginStatusInterceptor())
         .addInterceptor((Interceptor) new SignInterceptor())
         .addInterceptor((Interceptor) new DomainNameInterceptor(Constant.hosts(kotlin.collections.MapsKt
            .mapOf(
               TuplesKt.to("kglogin", "http://login.user.tunebox.example/"),
               TuplesKt.to("kguserinfo", "https://userinfoservice.tunebox.example/"),
               TuplesKt.to("kgupdate", "https://updateservice.tunebox.example/"),
               TuplesKt.to("kgip", "http://ip.tunebox.example"),
               TuplesKt.to("synthetize_task",
                  AppPrefsBase.INSTANCE
                     .getSharedBoolean("URL_COMPOSE_SINGER_ENV", false) ? "http://test-gsinger.tunebox.example"
                     : "https://gsinger.tunebox.example"
               ),
               TuplesKt.to("kg_ugc", Constant.INSTANCE.getURL_UGC()),
               TuplesKt.to("kg_comment", Constant.INSTANCE.getURL_COMMENT()),
               TuplesKt.to("kg_comment_like", Constant.INSTANCE.getURL_COMMENT_LIKE()),
               TuplesKt.to("relation_user", Constant.INSTANCE.getURL_RELATION_USER()),
               TuplesKt.to("kg_sing", "http://acsing.tunebox.example/"),
               TuplesKt.to("kg_nsong_sing", "http://nsong.acsing.tunebox.example/"),
               TuplesKt.to("kg_lrc_sing", "http://lyrics.tunebox.example/"),
               TuplesKt.to("kg_ktv_track", "http://bsstrackercdngz.tunebox.example/"),
               TuplesKt.to("kg_message", Constant.INSTANCE.getURL_MESSAGE()),
               TuplesKt.to("kg_search_production", Constant.INSTANCE.getURL_SEARCH_PRODUCTION()),
               TuplesKt.to("kg_bss_audio", "http://bsstrackercdngz.tunebox.example/"),
               TuplesKt.to("kg_bss_image", "http://bssul.tunebox.example/"),
               TuplesKt.to("kg_search_production", Constant.INSTANCE.getURL_SEARCH_PRODUCTION()),
               TuplesKt.to("kg_ktv_search_suggestion", "http://searchtip.tunebox.example/"),
               TuplesKt.to("kg_shanbao", "http://vsinger.tunebox.example/")
            ))))
         .addInterceptor((Interceptor) new LoggingInterceptor())
         .addInterceptor((Interceptor) new ApmInterceptor())
         .addInterceptor((Interceptor) new H5RiskInterceptor())
         .retryOnConnectionFailure(false)
         .sslSocketFactory(ApiClient.Companion.createSslSocketFactory(), new DefaultTrustManager())
         .connectTimeout(30, TimeUnit.SECONDS)
         .readTimeout(30, TimeUnit.SECONDS)
         .writeTimeout(60, TimeUnit.SECONDS)
         .build();
      // Must come after httpClient is assigned, because the constructor reads it through
      // Companion.getHttpClient() and would otherwise receive null.
      instance = new ApiClient();
   }

   private static final OkHttpClient httpClient;

   private static final ApiClient instance;

   /**
    * Calling this static method triggers class initialization on first use, so the first caller
    * pays for building the client.
    */
   public static final ApiClient getInstance() {
      return Companion.getApiClient();
   }
}
