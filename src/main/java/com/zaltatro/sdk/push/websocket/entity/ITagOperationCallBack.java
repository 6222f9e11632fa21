/*
 * Defines a callback that reports the result of a tag request across a binder boundary: a server
 * reply with a success flag and a message, or a cancellation. Stub is the receiving side. It
 * unpacks each incoming transaction by its code and calls the matching abstract method. Proxy is
 * the calling side. It packs the arguments into a Parcel and sends them to the remote binder. The
 * two sides agree only through the transaction codes 1 and 2, the DESCRIPTOR token, and the order
 * in which arguments are written and read.
 */
package com.zaltatro.sdk.push.websocket.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITagOperationCallBack extends IInterface
{

    /**
     * 服务端回应标签操作
     * @param success 结果，true表示成功
     * @param msg 服务端返回的提示
     * @throws RemoteException
     */
    public abstract void onTagResponsed(boolean success, String msg) throws RemoteException;

    /**
     * 标签请求被取消时通知客户端
     * @throws RemoteException
     */
    public abstract void onCancelled() throws RemoteException;

    /**
     * A subclass supplies onTagResponsed and onCancelled. The constructor registers this object
     * under DESCRIPTOR, so callers in the same process get it back directly from asInterface.
     */
    public static abstract class Stub extends Binder implements ITagOperationCallBack
    {
        /**
         * Each call writes the interface token and then the arguments, and sends them with flags
         * 0. The caller blocks until the receiving side has run the method and replied.
         */
        private static class Proxy implements ITagOperationCallBack
        {
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public void onCancelled()
                throws RemoteException
            {
                // Both parcels come from a pool and are recycled in finally, including when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2 must match case 2 in Stub.onTransact.
                    mRemote.transact(2, _data, _reply, 0);
                    // Rethrows any exception recorded in the reply. If the reply holds none, the
                    // call returns normally.
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onTagResponsed(boolean success, String msg)
                throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as 1 or 0, and onTransact decodes it as readInt() != 0.
                    // The token, the int and then the string must be written in the same order
                    // case 1 reads them.
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(msg);
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
        }


        /**
         * Returns null for a null binder. If the binder has this interface registered locally, it
         * is returned as-is and calls skip parcelling. Otherwise each call wraps the binder in a
         * new Proxy.
         */
        public static ITagOperationCallBack asInterface(IBinder obj)
        {
            if(obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(iin != null && (iin instanceof ITagOperationCallBack))
                return (ITagOperationCallBack)iin;
            else
                return new Proxy(obj);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each handled code returns true. Any other code falls through to Binder's default
         * handling.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            // Answers with the descriptor string alone and does not check the interface token.
            case 1598968902: 
                reply.writeString(DESCRIPTOR);
                return true;

            case 1:
                // enforceInterface throws a SecurityException if the caller's token differs from
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                boolean success;
                success = data.readInt() != 0;
                String msg = data.readString();
                onTagResponsed(success, msg);
                reply.writeNoException();
                return true;

            case 2:
                data.enforceInterface(DESCRIPTOR);
                onCancelled();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        final static int TRANSACTION_onTagResponsed = 1;
        final static int TRANSACTION_onCancelled = 2;
        /**
         * Both processes must use this exact string, because the Proxy writes it as the token and
         * the Stub enforces it.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.push.ITagOperationCallBack";

        public Stub()
        {
            // attachInterface is what lets queryLocalInterface in asInterface find this object.
            attachInterface(this, DESCRIPTOR);
        }
    }

}
