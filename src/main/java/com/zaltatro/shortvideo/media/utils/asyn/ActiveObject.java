/*
 * Runs a subclass's message handling on its own dedicated HandlerThread. Constructing an
 * ActiveObject immediately starts a thread named by threadName(). Every message or Runnable sent
 * through the post and send methods is queued on that thread's Looper and handled one at a time,
 * in order, by the subclass's handleMessage. The nested ActiveHT creates its Handler inside
 * start(), so a Handler exists only once start() has returned. quit() clears pending work and then
 * stops the looper.
 */
package com.zaltatro.shortvideo.media.utils.asyn;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 原则上，ActiveObject是有序接收的。
 * 对于有序的msg，用 sendMessage
 * 对于Runnable，用 post
 */
public abstract class ActiveObject implements Handler.Callback{

    public static class ActiveHT extends HandlerThread {
        private Handler.Callback mCallback;
        private Handler mHandler;

        public ActiveHT( String name, Handler.Callback callback ){
            super( name );
            mCallback = callback;
        }

        /**
         * getLooper() blocks until the new thread has prepared its Looper, so the Handler is bound
         * to that thread and is ready by the time start returns.
         */
        synchronized public void start () {
            super.start();

            // Create the Handler. It will implicitly bind to the Looper
            // that is internally created for this thread (since it is the Thread of the HandlerThread parent)
            mHandler = new ActiveHandler(getLooper(), mCallback);
        }

        public Handler getHandler(){
            return mHandler;
        }

        public static class ActiveHandler extends Handler{
            public ActiveHandler( Looper looper, Handler.Callback callback ){
                super(looper, callback);
            }
        }

    }

    abstract protected String threadName();
    protected ActiveHT mHT;

    protected Handler mHandler;

    public ActiveObject() {
        start();
    }

    /**
     * The order matters: getHandler is read only after mHT.start(), because before that call it
     * still returns null.
     */
    private void start(){
        mHT = new ActiveHT(threadName(), this);
        mHT.start();

        mHandler = mHT.getHandler();
    }

    /**
     * The post methods silently drop the message when there is no Handler, while sendMsg and
     * sendMsgWithObj call the Handler directly.
     */
    public void postMsg( int what ){
        if( mHandler != null ){
            mHandler.sendMessage( mHandler.obtainMessage(what) );
        }
    }

    public void postArgs( int what, int arg1, int arg2 ){
        if( mHandler != null ){
            mHandler.sendMessage( mHandler.obtainMessage(what, arg1, arg2) );
        }
    }

    public  void  postObject(int what,Object obj)
    {
        if( mHandler != null ){
            Message msg = mHandler.obtainMessage(what,obj);
            mHandler.sendMessage( msg );
        }
    }


    public void postRunnable( Runnable runnable ){
        if( mHandler != null ){
            mHandler.post(runnable);
        }
    }

    public HandlerThread getThread(){
        return mHT;
    }

    public Handler getHandler(){
        return mHandler;
    }

    /**
     * Pending messages and Runnables are removed first, so nothing queued before quit runs.
     * quitSafely is used where the API level allows it.
     */
    public void quit(){
        mHandler.removeCallbacksAndMessages( null );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHT.quitSafely();
        } else {
            mHT.quit();
        }
    }


    public void sendMsg( int what ){
        mHandler.sendEmptyMessage( what);
    }

    public void sendMsgWithObj(int what, Object obj)
    {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    public abstract boolean handleMessage(Message msg);

}
