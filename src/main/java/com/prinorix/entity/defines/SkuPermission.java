package com.prinorix.entity.defines;

import java8.util.function.Function;

/**
 * The permission that a subscription SKU grants: radio premium for radio SKUs, else video premium.
 */
public final class SkuPermission implements Function<String, String> {

    public static final SkuPermission INSTANCE = new SkuPermission();

    @Override
    public String apply(String sku) {
        return sku.contains("radio") ? Permissions.RADIO_PREMIUM : Permissions.VIDEO_PREMIUM;
    }
}
