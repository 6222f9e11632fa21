/*
 * Fields default to zero and null until WorkScheduler.obtainInstruction fills all four.
 */
package com.zaltatro.common.player.worker;

/**
 * One piece of work for a WorkScheduler: a code, two int arguments and an object, as in a Message.
 */
public class Instruction {
    public int what;
    public int arg1;
    public int arg2;
    public Object obj;
}
