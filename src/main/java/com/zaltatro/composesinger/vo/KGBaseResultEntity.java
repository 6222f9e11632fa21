/*
 * Wraps a server reply as a status, an error code, a message and a payload of type T, parsed
 * through KGBaseResultTypeAdapterFactory, named in @JsonAdapter. Callers check isSuccess, which
 * needs status 1 and error code 0, and then read getData. getMessage passes the code and the raw
 * text to ErrorMessages instead of returning msg directly. The Companion builds replies in code:
 * success gives status 1, code 0, an empty message and the data, while error gives status 0, the
 * given code and message, and null data.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.composesinger.network.ErrorMessages;
import com.zaltatro.composesinger.network.factory.KGBaseResultTypeAdapterFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonAdapter(KGBaseResultTypeAdapterFactory.class)
public final class KGBaseResultEntity<T> {
   public static final KGBaseResultEntity.Companion Companion = new KGBaseResultEntity.Companion();
   public static final String DATA = "data";
   public static final String ERR_CODE = "error_code";
   public static final String MSG = "message";
   public static final String STATUS = "status";
   public static final int STATUS_OK = 1;
   @SerializedName("data")
  private final T data;
   @SerializedName("error_code")
   private final int errorCode;
   @SerializedName("message")
  private final String msg;
   @SerializedName("status")
   private final int status;

   public KGBaseResultEntity(int status, int errorCode, String msg, T data) {
      this.status = status;
      this.errorCode = errorCode;
      this.msg = msg;
      this.data = data;
   }

   // Each set bit in mask replaces the matching argument with its default value
   public KGBaseResultEntity(int status, int errorCode, String msg, Object data, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? -1 : status, (mask & 2) != 0 ? -1 : errorCode, (mask & 4) != 0 ? null : msg, (T) ((mask & 8) != 0 ? null : data));
   }

   public KGBaseResultEntity() {
      // Mask 15 sets all four bits, so status and errorCode become -1 and msg and data become
      // null; isSuccess is then false.
      this(0, 0, null, null, 15, null);
   }

   public final T getData() {
      return this.data;
   }

   public final int getErrorCode() {
      return this.errorCode;
   }

   public final String getMessage() {
      return ErrorMessages.INSTANCE.toMessage(this.errorCode, this.msg);
   }

   public final int getStatus() {
      return this.status;
   }

   public final boolean isSuccess() {
      return this.status == 1 && this.errorCode == 0;
   }

   public static final class Companion {
      private Companion() {
      }

      public final<T extends Object> KGBaseResultEntity<T> error(int errorCode, String message) {
         Intrinsics.checkNotNullParameter(message, "message");
         // A null message throws at the check above before any entity is built.
         return new KGBaseResultEntity(0, errorCode, message, (Object)null);
      }

      public final<T extends Object> KGBaseResultEntity<T> success(T data) {
         return new KGBaseResultEntity(1, 0, "", data);
      }
   }
}
