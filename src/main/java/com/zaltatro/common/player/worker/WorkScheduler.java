/*
 * Each instance starts its own HandlerThread in the constructor and binds a Handler to that
 * thread's looper. Callers build an Instruction with obtainInstruction and pass it to
 * sendInstruction, which wraps it in a Message whose what matches the instruction's. The looper
 * then hands each one back to handleInstruction, one at a time, in the order they were sent.
 */
package com.zaltatro.common.player.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs the instructions sent to it one after another on its own worker thread, named by the
 * subclass, so handleInstruction never runs on the sender's thread.
 */
public abstract class WorkScheduler {
    private final Handler mHandler;

    public WorkScheduler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The whole Instruction travels as msg.obj; only its what is also copied onto the
                // Message itself.
                handleInstruction((Instruction) msg.obj);
            }
        };
    }

    public abstract void handleInstruction(Instruction instruction);

    public Instruction obtainInstruction(int what, int arg1, int arg2, Object obj) {
        Instruction instruction = new Instruction();
        instruction.what = what;
        instruction.arg1 = arg1;
        instruction.arg2 = arg2;
        instruction.obj = obj;
        return instruction;
    }

    public boolean sendInstruction(Instruction instruction) {
        // Returns false when the looper has quit and the message could not be queued.
        return mHandler.sendMessage(mHandler.obtainMessage(instruction.what, instruction));
    }
}
