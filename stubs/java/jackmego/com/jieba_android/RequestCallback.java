// Stands in for jackmego.com.jieba_android.RequestCallback of jieba_android (not served).
package jackmego.com.jieba_android;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onError(String errorMsg);
}
