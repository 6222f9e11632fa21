/*
 * Plain int codes for a training state, held as constants; the private constructor makes INSTANCE
 * the only object.
 */
package com.zaltatro.composesinger.vo;

/**
 *
 * 虚拟歌手训练状态
 * 0=未开始 ,1=训练中 ,  2=成功 ,   3=失败
 *
 */
public final class VirtualSingerTrainStatus {
    public final static int NOT_STARTED = 0;
    public final static int TRAINING = 1;
    public final static int SUCCESS = 2;
    public final static int FAILED = 3;
    public static final VirtualSingerTrainStatus INSTANCE = new VirtualSingerTrainStatus();

    private VirtualSingerTrainStatus() {
    }
}
