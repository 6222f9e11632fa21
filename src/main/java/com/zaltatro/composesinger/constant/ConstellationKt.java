/*
 * Turns a 1-based position into the matching constellation display string, following the enum's
 * declaration order from Ram at 1 to Fish at 12.
 */
package com.zaltatro.composesinger.constant;

public final class ConstellationKt {
    public static final String getConstellation(int position) {
        switch (position) {
            case 1:
                return Constellation.Ram.getConstellation();
            case 2:
                return Constellation.Bull.getConstellation();
            case 3:
                return Constellation.Twins.getConstellation();
            case 4:
                return Constellation.Crab.getConstellation();
            case 5:
                return Constellation.Lion.getConstellation();
            case 6:
                return Constellation.Virgin.getConstellation();
            case 7:
                return Constellation.Balance.getConstellation();
            case 8:
                return Constellation.Scorpion.getConstellation();
            case 9:
                return Constellation.Archer.getConstellation();
            case 10:
                return Constellation.Capricorn.getConstellation();
            case 11:
                return Constellation.WaterCarrier.getConstellation();
            case 12:
                return Constellation.Fish.getConstellation();
            // Any position outside 1 to 12, such as 0, a negative number or 13, falls back to Ram
            // rather than failing, so callers always get one of the twelve strings.
            default:
                return Constellation.Ram.getConstellation();
        }
    }
}
