package com.alterel.base.crash.util.system;

/**
 * Which product this crash handler reports for.
 */
public class ConflictCommons {
    private static ProductId sProductId;

    public static void setProductId(ProductId productId) {
        sProductId = productId;
    }

    public static ProductId getProductId() {
        return sProductId;
    }
}
