/*
 * Lazily creates one shared manager that keeps a Context and an initially empty list of error
 * records.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ExceptionStatManager {
    private static final String TAG = "ExceptionStatManager";
    private static volatile ExceptionStatManager instance;
    private Context mContext;
    private List<ExceptionEntity> mRecords = new ArrayList<ExceptionEntity>();
    
    private ExceptionStatManager(Context _context){
        this.mContext = _context;
    }
    
    public static ExceptionStatManager getInstance(Context _context){
        // Only the first call creates the instance, so later calls return it and ignore their
        // Context argument.
        if(instance == null){
            instance = new ExceptionStatManager(_context);
        }
        return instance;
    }
    
}
