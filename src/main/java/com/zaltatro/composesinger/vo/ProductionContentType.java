/*
 * Integer codes 1 to 3 for production content kinds, read through static constants.
 */
package com.zaltatro.composesinger.vo;

public final class ProductionContentType {
    private ProductionContentType() {
    }

    public static final ProductionContentType INSTANCE = new ProductionContentType();
    public static final int SYNTHETIZE = 1;


    public static final int UGC = 2;


    public static final int DRAFT = 3;
}
