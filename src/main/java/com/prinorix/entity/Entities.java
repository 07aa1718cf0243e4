/*
 * Static helpers for the purchase flow: product options with formatted labels, a close option, a
 * one-package premium cue, a premium offering with an optional localized feature image, and
 * purchase requests built from products or purchase results. It also converts model objects to and
 * from JSON with a Gson instance from VideoSizeUtils.createGson(). Conversion failures are logged
 * through Timber and return null instead of throwing.
 */
package com.prinorix.entity;

import timber.log.Timber;

import android.content.Context;
import android.text.TextUtils;

import com.prinorix.entity.cues.PremiumCue;
import com.prinorix.entity.cues.Product;
import com.prinorix.entity.cues.ProductOffering;
import com.prinorix.entity.cues.ProductOfferingOption;
import com.prinorix.entity.request.PurchaseRequest;
import com.britezo.live.R;

import app.core.billing.PurchaseRequestMapper;
import app.core.config.OptionsRegistry;
import app.core.config.settings.model.AppSettings;
import app.core.config.settings.model.FeatureSettings;
import app.core.config.settings.model.LanguageSettings;
import app.codes.model.util.VideoSizeUtils;
import app.core.config.model.PlaybackSettings;
import app.core.config.playback.VideoHistoryTracker;
import app.core.purchase.model.PurchaseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Entities {

    private Entities() {
    }

    /**
     * The label starts as the product name. The price appears only when a term is present, and a
     * note is appended after either form. Example: name "Gold", price "4.99", term "month" and
     * note "trial" give "Gold\n4.99 / month / trial"; with no term the result is "Gold / trial".
     * The product itself becomes the reference object.
     */
    public static ProductOfferingOption convertToProductOption(Product item) {
        ProductOfferingOption result = new ProductOfferingOption();
        String text = item.getName();
        String price = item.getPrice();
        if (!TextUtils.isEmpty(item.getTerm()))
            text = String.format("%1$s\n%2$s / %3$s", text, price, item.getTerm());
        if (!TextUtils.isEmpty(item.getNote()))
            text = String.format("%1$s / %2$s", text, item.getNote());
        result.setText(text);
        result.setReferenceObject(item);
        return result;
    }

    public static PurchaseRequest convertToPurchaseRequest(Product item, String appleId, String appleSecret) {
        return new PurchaseRequest(appleId, appleSecret, item.getPurchaseReceipt(), item.getPurchaseType(), item.getReferenceId(), item.getReferenceType());
    }

    public static ProductOfferingOption createCancelProductOfferingOption(Context context) {
        ProductOfferingOption cancel = new ProductOfferingOption();
        cancel.setText(context.getString(R.string.close));
        // The link is the string form of the URI that VideoHistoryTracker.buildUri builds from
        // "cancel"; this option has no reference object.
        cancel.setLink(VideoHistoryTracker.buildUri("cancel").toString());
        return cancel;
    }

    public static PremiumCue createPremiumCue(CODESContentObject asset) {
        PremiumCue cue = new PremiumCue();
        // The cue type string equals the typename of ObjectType.CUE_PRODUCT_OFFERING. The cue
        // plays once from offset "0", under parent "0" of type category.
        cue.setCueType("product_offering");
        cue.setNumIterations(1);
        cue.setSeek("0");
        cue.setParentId("0");
        cue.setParentType("category");
        cue.setPackages(Collections.singletonList(asset));
        return cue;
    }

    public static ProductOffering createPremiumOffering(Context context, List<ProductOfferingOption> options, boolean hasPayment, String terms) {
        ProductOffering product = new ProductOffering();
        // When options exist, the payment flag and terms are stored. When there are none, both are
        // ignored and the offering shows a not-found notice with one OK option that has no link or
        // reference.
        if (!options.isEmpty()) {
            product.setNotice(context.getString(R.string.upgrade_to_premium));
            product.setOptions(options);
            product.setHasActivePaymentProfile(hasPayment);
            product.setTerms(terms);
        } else {
            product.setNotice(context.getString(R.string.products_none_found));
            ProductOfferingOption neutral = new ProductOfferingOption();
            neutral.setText(context.getString(R.string.ok));
            product.setOptions(Collections.singletonList(neutral));
        }

        // Each map step yields empty when a settings level is missing, so locale is null unless
        // the whole chain from app settings down to languages exists.
        List<String> locale = OptionsRegistry.getAppSettings().map(AppSettings::getFeatureSettings).map(FeatureSettings::getLanguageSettings).map(LanguageSettings::getLanguages).orElse(null);
        String base = OptionsRegistry.getSettings().map(PlaybackSettings::getImagesUrl).orElse(null);
        if (locale != null && !locale.isEmpty() && base != null) {
            // a localized premium image is used when the device language is supported and not English
            String lang = Locale.getDefault().getLanguage();
            if (!lang.equals("en") && locale.contains(lang)) {
                lang = "premium_" + lang + ".jpg";
            } else {
                lang = "premium.jpg";
            }
            // The file name is appended to the images URL without a separator, so the base must
            // end with one. Example: device language "de" with "de" in the list gives base +
            // "premium_de.jpg"; "en" or an unlisted language gives base + "premium.jpg".
            String image = base + lang;
            PremiumCue cue = new PremiumCue();
            cue.setThumbnailUrl(image);
            cue.setWidescreenThumbnailUrl(image);
            cue.setName("");
            List<CODESContentObject> list = new ArrayList<>();
            list.add(cue);
            product.setFeature(list);
        }
        return product;
    }


    /**
     * Returns null for a null or empty string, and for any exception thrown during parsing, after
     * logging a warning. A new Gson is created on each call.
     */
    public static <T extends CODESObject> T toClass(String json,  Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            Timber.w("Parsing empty json");
            return null;
        } else {
            T obj = null;
            try {
                obj = VideoSizeUtils.createGson().fromJson(json, clazz);
            } catch (Exception e) {
                Timber.w("Error, failed parse into %s: %s", clazz.getName(), e.getMessage());
            }
            return obj;
        }
    }

    /**
     * Returns null for a null object or a serialization exception, after logging a warning.
     */
    public static <T extends CODESObject> String toJson(T obj) {
        String json = null;
        if (obj == null)
            Timber.w("Error: Creating json from null object");
        else {
            try {
                json = VideoSizeUtils.createGson().toJson(obj);
            } catch (Exception e) {
                Timber.w("Error, failed creating json form %s: %s", obj, e.getMessage());
            }
        }
        return json;
    }

    public static PurchaseRequest convertToPurchaseRequest(PurchaseResult dr) {
        // Returns null when the result holds no purchase; otherwise the PurchaseRequestMapper
        // built from the same result does the conversion.
        return dr.getPurchase().map(new PurchaseRequestMapper(dr)).orElse(null);
    }
}
