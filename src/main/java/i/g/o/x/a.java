package i.g.o.x;

import com.prinorix.entity.defines.Permissions;

import java8.util.function.Function;

/**
 * The permission that a subscription SKU grants: radio premium for radio SKUs, else video premium.
 */
public final class a implements Function<String, String> {

    public static final a a = new a();

    /**
     * The match is case-sensitive. For example "x_radio_y" gives radio premium, while "x_Radio_y"
     * and any SKU without "radio" give video premium.
     */
    @Override
    public String apply(String sku) {
        return sku.contains("radio") ? Permissions.RADIO_PREMIUM : Permissions.VIDEO_PREMIUM;
    }
}
