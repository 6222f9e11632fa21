/*
 * Maps each of the twelve zodiac constants to a display string made of its sign symbol and its
 * Chinese name, which the getter returns unchanged.
 */
package com.zaltatro.composesinger.constant;

public enum Constellation {
    Ram("♈白羊座"),
    Bull("♉金牛座"),
    Twins("♊双子座"),
    Crab("♋巨蟹座"),
    Lion("♌狮子座"),
    Virgin("♍处女座"),
    Balance("♎天秤座"),
    Scorpion("♏天蝎座"),
    Archer("♐射手座"),
    Capricorn("♑摩羯座"),
    WaterCarrier("♒水瓶座"),
    Fish("♓双鱼座");

    private final String constellation;

    Constellation(String constellation) {
        this.constellation = constellation;
    }

    public final String getConstellation() {
        return constellation;
    }
}
