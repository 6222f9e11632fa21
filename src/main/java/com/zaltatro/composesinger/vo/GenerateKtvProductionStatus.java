/*
 * Int codes for the state of generating a KTV production: NONE 0, DOING 1, SUCCESS 2, FAILED 3.
 */
package com.zaltatro.composesinger.vo;

public final class GenerateKtvProductionStatus {
   public static final GenerateKtvProductionStatus INSTANCE = new GenerateKtvProductionStatus();
   public static final int DOING = 1;
   public static final int FAILED = 3;
   public static final int NONE = 0;
   public static final int SUCCESS = 2;

   private GenerateKtvProductionStatus() {
   }
}
