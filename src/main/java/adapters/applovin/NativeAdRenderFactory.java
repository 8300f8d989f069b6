/*
 * Builds native-ad renderers for several ad networks and registers them on one MoPubNative, all
 * from the same layout. renderAd stores the ad config and the catalog item in fields that every
 * other method reads, checks its input, then picks a layout. A positive layout id is used
 * directly. Otherwise a layout type selects one of four bundled layouts, after the config's view
 * ids are overwritten with that layout's fixed ids. renderWithLayout inflates the layout again for
 * each renderer (default, Google Play, Pangle, and Facebook only when the catalog item is
 * enabled), each in its own try, so one failing registration doesn't stop the rest.
 */
package adapters.applovin;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesMediaLayout;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.PangleAdViewBinder;
import com.mopub.nativeads.ViewBinder;
import com.caltavik.smooth.sweet.cleaner.R;
import com.mp.md.simple.ResourceStrings;

import app.model.CatalogItem;
import app.tip.adapters.config.AdConfig;
import com.caltavik.clean.utils.log.Logger;
import app.ui.style.ThemeUtils;

public class NativeAdRenderFactory extends AdapterInfo {
    /**
     * Set by renderAd and read by every builder. It must be non-null before renderWithLayout runs.
     * applyNativeViewIds writes into it, so the caller's own config object is changed.
     */
    private AdConfig adConfig;
    /**
     * Gates only the Facebook renderer; null counts as disabled.
     */
    private CatalogItem featureFlags;

    /**
     * View.generateViewId exists from API 17 on; older devices get one fixed fallback, the same on
     * every call. Each generator in this class has its own distinct fallback.
     */
    private int generateGooglePlayLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 0x01000001;
    }

    /**
     * Returns null when construction throws. Catching Error as well means linkage errors also end
     * in null instead of escaping.
     */
    private MediaView createMediaView(
        Context context
    ) {
        try {
            return new MediaView(context);
        } catch (Exception ex) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + ex
            );
        } catch (Error er) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + er
            );
        }

        return null;
    }

    /**
     * Puts a MediaView in place of the icon ImageView, keeping its id, size, margins,
     * relative-layout rules and position in the parent. Lookups by the icon id then find the
     * MediaView. With a null icon or a failed MediaView nothing is swapped, and the possibly null
     * MediaView is returned.
     */
    private MediaView wrapIconInMediaView(Context context, ImageView iconImage) {
        MediaView mediaView = createMediaView(context);
        if (iconImage != null && mediaView != null) {
            mediaView.setId(iconImage.getId());

            ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
            // Only width and height come across here; margins and rules are copied below when the
            // old params carry them.
            RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);

            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) layoutParams);
                mediaViewLayoutParams.setMargins(
                    marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin
                );
            }

            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                // The rules array is indexed by rule verb, so addRule(index, rules[index]) copies
                // each rule one to one. Zero entries stay unset.
                int[] rules = relativeLayoutParams.getRules();

                for (int index = 0; index < rules.length; index++) {
                    mediaViewLayoutParams.addRule(index, rules[index]);
                }
            }

            ViewGroup parent = (ViewGroup) iconImage.getParent();
            if (parent != null) {
                // The slot is read before removal so the MediaView takes exactly the icon's place
                // in the child order.
                int index = parent.indexOfChild(iconImage);

                parent.removeView(iconImage);
                parent.addView(mediaView, index, mediaViewLayoutParams);
            }
        }

        return mediaView;
    }

    /**
     * Shows the container found by the main container id and gives it 4 dp padding on all sides.
     * It then adds a new ImageView, 20 by 20 dp with a generated id, which the binder uses as the
     * privacy information icon. The media container id goes in as an extra.
     */
    private ViewBinder buildViewBinder(Context context, View inflatedView) {
        ViewGroup adChoiceContainer = inflatedView.findViewById(adConfig.getMainContainerId());
        int margin = ThemeUtils.dpToPx(context, 4);

        adChoiceContainer.setPadding(margin, margin, margin, margin);
        adChoiceContainer.setVisibility(View.VISIBLE);

        ImageView imageChoiceView = createImageView(context);
        imageChoiceView.setId(generateIconId());
        int iconSize = ThemeUtils.dpToPx(context, 20);

        adChoiceContainer.addView(imageChoiceView, iconSize, iconSize);

        return new ViewBinder.Builder(adConfig.getLayoutId())
            .mainImageId(adConfig.getMainImageId())
            .iconImageId(adConfig.getIconImageId())
            .titleId(adConfig.getTitleId())
            .textId(adConfig.getTextId())
            .callToActionId(adConfig.getCallToActionId())
            .privacyInformationIconImageId(imageChoiceView.getId())
            .addExtra(ResourceStrings.get(""), adConfig.getMediaContainerId())
            .build();
    }

    /**
     * Returns without registering anything when the ad object or the shared config is null,
     * logging a warning.
     */
    private void renderWithLayout(Context context, int layoutId, MoPubNative adObject) {
        if (adObject == null) {
            Logger.warn(
                ResourceStrings.get(""),
                ResourceStrings.get("")
            );

            return;
        }

        if (adConfig == null) {
            Logger.warn(
                ResourceStrings.get(""),
                ResourceStrings.get("")
            );

            return;
        }

        // Each renderer receives its own freshly inflated tree, since the renderers keep the view
        // they are given as their ad view. Any throwable from one registration is logged here, and
        // the next registration still runs.
        try {
            registerDefaultRenderer(context, LayoutInflater.from(context).inflate(layoutId, null), adObject);
        } catch (Exception ex) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + ex,
                ex
            );
        } catch (Error er) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + er,
                er
            );
        }

        try {
            registerGooglePlayRenderer(context, LayoutInflater.from(context).inflate(layoutId, null), adObject);
        } catch (Exception ex) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + ex,
                ex
            );
        } catch (Error er) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + er,
                er
            );
        }

        try {
            registerPangleRenderer(context, LayoutInflater.from(context).inflate(layoutId, null), adObject);
        } catch (Exception ex) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + ex,
                ex
            );
        } catch (Error er) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + er,
                er
            );
        }

        // Facebook is registered only when the catalog item exists and reports enabled; otherwise
        // only an info line is logged.
        if (featureFlags != null && featureFlags.getEnabled()) {
            Logger.info(
                ResourceStrings.get(""),
                ResourceStrings.get("")
            );

            try {
                registerFacebookRenderer(context, LayoutInflater.from(context).inflate(layoutId, null), adObject);
            } catch (Exception ex) {
                Logger.error(
                    ResourceStrings.get(""),
                    ResourceStrings.get("") + ex,
                    ex
                );
            } catch (Error er) {
                Logger.error(
                    ResourceStrings.get(""),
                    ResourceStrings.get("") + er,
                    er
                );
            }
        } else {
            Logger.info(
                ResourceStrings.get(""),
                ResourceStrings.get("")
            );
        }
    }

    /**
     * When the media container exists, a GooglePlayServicesMediaLayout with a generated id is
     * added to it and bound as the media layout. Without the container the binder gets media id 0.
     */
    private void registerGooglePlayRenderer(Context context, View inflatedView, MoPubNative adObject) {
        ViewGroup mediaLayout = inflatedView.findViewById(adConfig.getMediaContainerId());
        int mediaLayoutId = 0;

        if (mediaLayout != null) {
            GooglePlayServicesMediaLayout mediaView = createGooglePlayMediaLayout(context);
            mediaView.setId(generateGooglePlayLayoutId());
            mediaLayout.addView(mediaView);

            mediaLayoutId = mediaView.getId();
        }

        // Same privacy-icon setup as buildViewBinder: visible container, 4 dp padding, a 20 dp
        // icon with a fresh id.
        ViewGroup adChoiceContainer = inflatedView.findViewById(adConfig.getMainContainerId());
        adChoiceContainer.setVisibility(View.VISIBLE);

        int margin = ThemeUtils.dpToPx(context, 4);
        adChoiceContainer.setPadding(margin, margin, margin, margin);

        ImageView imageChoiceView = createImageView(context);
        imageChoiceView.setId(generateIconId());

        int size = ThemeUtils.dpToPx(context, 20);
        adChoiceContainer.addView(imageChoiceView, size, size);

        GooglePlayServicesViewBinder viewBinder = new GooglePlayServicesViewBinder.Builder(adConfig.getLayoutId())
            .mediaLayoutId(mediaLayoutId)
            .iconImageId(adConfig.getIconImageId())
            .titleId(adConfig.getTitleId())
            .textId(adConfig.getTextId())
            .callToActionId(adConfig.getCallToActionId())
            .privacyInformationIconImageId(imageChoiceView.getId())
            .build();

        // The wrapper receives the already prepared view tree along with the binder.
        adObject.registerAdRenderer(new WrappedGooglePlayAdRenderer(viewBinder, inflatedView));
    }

    private int generateFacebookLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 0x01000004;
    }

    /**
     * Same null-on-throw contract as createMediaView.
     */
    private MediaView createMediaContainer(
        Context context
    ) {
        try {
            return new MediaView(context);
        } catch (Exception ex) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + ex
            );
        } catch (Error er) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + er
            );
        }

        return null;
    }

    /**
     * Points the shared config at the fixed view ids of the bundled layouts, so the builders find
     * those views, then renders with the chosen layout. The ids stay written into the caller's
     * config after this returns.
     */
    private void applyNativeViewIds(Context context, int layoutId, MoPubNative adObject) {
        adConfig.setTitleId(R.id.native_title);
        adConfig.setSubTitleId(R.id.native_sub_title);
        adConfig.setSocialId(R.id.native_social);
        adConfig.setDetailId(R.id.native_detail);
        adConfig.setIconId(R.id.native_icon);
        adConfig.setActionButtonId(R.id.native_action_btn);
        adConfig.setImageCoverId(R.id.native_image_cover);
        adConfig.setAdChoicesContainerId(R.id.native_ad_choices_container);
        adConfig.setMediaCoverId(R.id.native_media_cover);

        renderWithLayout(context, layoutId, adObject);
    }

    /**
     * Differs from the other renderers in three ways. The choices container is left without
     * padding and gets a RelativeLayout with a generated id, and that layout, not an ImageView, is
     * bound for ad choices. The icon ImageView is also swapped for a MediaView, whose id is bound
     * as the ad icon.
     */
    private void registerFacebookRenderer(Context context, View inflatedView, MoPubNative nativeAd) {
        ViewGroup mediaLayout = inflatedView.findViewById(adConfig.getMediaContainerId());
        int mediaLayoutId = 0;

        if (mediaLayout != null) {
            // A null MediaView leaves the media id at 0 and adds nothing to the container.
            RelativeLayout mediaView = createMediaContainer(context);
            if (mediaView != null) {
                mediaView.setId(generateFacebookLayoutId());
                mediaLayout.addView(mediaView);

                mediaLayoutId = mediaView.getId();
            }
        }

        ViewGroup adChoiceContainer = inflatedView.findViewById(adConfig.getMainContainerId());
        adChoiceContainer.setVisibility(View.VISIBLE);
        adChoiceContainer.setPadding(0, 0, 0, 0);

        RelativeLayout choicesLayout = new RelativeLayout(inflatedView.getContext());
        choicesLayout.setId(generateChoicesLayoutId());
        // Color.parseColor throws IllegalArgumentException on an unparsable string;
        // renderWithLayout's try catches it and skips Facebook registration.
        choicesLayout.setBackgroundColor(Color.parseColor(ResourceStrings.get("")));

        adChoiceContainer.addView(choicesLayout);

        ImageView adIconView = inflatedView.findViewById(adConfig.getIconImageId());
        // wrapIconInMediaView copies the icon's id, so after a swap the bound ad icon id equals
        // the config's icon image id.
        RelativeLayout mediaView = wrapIconInMediaView(context, adIconView);

        FacebookAdRenderer.FacebookViewBinder viewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(adConfig.getLayoutId())
            .titleId(adConfig.getTitleId())
            .textId(adConfig.getTextId())
            .advertiserNameId(adConfig.getAdvertiserNameId())
            .callToActionId(adConfig.getCallToActionId())
            .mediaViewId(mediaLayoutId)
            .adIconViewId(mediaView.getId())
            .adChoicesRelativeLayoutId(choicesLayout.getId())
            .build();

        // The renderer returns this inflated view instead of building its own, so the ids set up
        // above are the ones it binds.
        nativeAd.registerAdRenderer(new PrebuiltViewRenderer(viewBinder, inflatedView));
    }

    private int generateIconId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 0x01000002;
    }

    private GooglePlayServicesMediaLayout createGooglePlayMediaLayout(
        Context context
    ) {
        try {
            return new GooglePlayServicesMediaLayout(context);
        } catch (Exception ex) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + ex
            );
        } catch (Error er) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + er
            );
        }

        return null;
    }

    /**
     * Maps type 1 to cpu_layout_0, 2 to cpu_layout_1, 3 to cpu_layout_2 and 4 to cpu_layout_3. Any
     * other value keeps the cpu_layout_2 default, so type 7 renders like type 3.
     */
    private void renderByLayoutType(Context context, int layoutType, MoPubNative adObject) {
        int layoutId = R.layout.cpu_layout_2;

        if (layoutType == 1) {
            layoutId = R.layout.cpu_layout_0;
        } else if (layoutType == 2) {
            layoutId = R.layout.cpu_layout_1;
        } else if (layoutType == 3) {
            layoutId = R.layout.cpu_layout_2;
        } else if (layoutType == 4) {
            layoutId = R.layout.cpu_layout_3;
        }

        applyNativeViewIds(context, layoutId, adObject);
    }

    /**
     * The Pangle media view fills its container through MATCH_PARENT in both directions. The added
     * 20 dp image view is bound as the logo view, and the config's text id is bound as the
     * description text.
     */
    private void registerPangleRenderer(Context context, View inflatedView, MoPubNative adObject) {
        ViewGroup mediaLayout = inflatedView.findViewById(adConfig.getMediaContainerId());
        int mediaLayoutId = 0;

        if (mediaLayout != null) {
            FrameLayout mediaView = createPangleMediaView(context);
            if (mediaView != null) {
                mediaView.setId(generatePangleLayoutId());
                mediaLayout.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                mediaLayoutId = mediaView.getId();
            }
        }

        ViewGroup adChoiceContainer = inflatedView.findViewById(adConfig.getMainContainerId());
        adChoiceContainer.setVisibility(View.VISIBLE);

        int margin = ThemeUtils.dpToPx(context, 4);
        adChoiceContainer.setPadding(margin, margin, margin, margin);

        ImageView imageChoiceView = createImageView(context);
        imageChoiceView.setId(generateIconId());

        int iconSize = ThemeUtils.dpToPx(context, 20);

        adChoiceContainer.addView(imageChoiceView, iconSize, iconSize);

        PangleAdViewBinder viewBinder = new PangleAdViewBinder.Builder(adConfig.getLayoutId())
            .titleId(adConfig.getTitleId())
            .decriptionTextId(adConfig.getTextId())
            .callToActionId(adConfig.getCallToActionId())
            .mediaViewIdId(mediaLayoutId)
            .iconImageId(adConfig.getIconImageId())
            .logoViewId(imageChoiceView.getId())
            .build();

        adObject.registerAdRenderer(new WrappedPangleAdRenderer(viewBinder, inflatedView));
    }

    private int generatePangleLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 0x01000005;
    }

    /**
     * Returns null when construction throws, logging what was thrown.
     */
    private ImageView createImageView(
        Context context
    ) {
        try {
            return new ImageView(context);
        } catch (Exception ex) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + ex
            );
        } catch (Error er) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + er
            );
        }

        return null;
    }

    /**
     * Binder setup and view changes happen in buildViewBinder on this tree before the wrapper
     * takes it.
     */
    private void registerDefaultRenderer(Context context, View inflatedView, MoPubNative adObject) {
        ViewBinder viewBinder = buildViewBinder(context, inflatedView);
        adObject.registerAdRenderer(new WrappedStaticAdRenderer(viewBinder, inflatedView));
    }

    private int generateChoicesLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 0x01000003;
    }

    /**
     * Same null-on-throw contract, for the Pangle adapter's MediaView type.
     */
    private com.bytedance.sdk.openadsdk.adapter.MediaView createPangleMediaView(
        Context context
    ) {
        try {
            return new com.bytedance.sdk.openadsdk.adapter.MediaView(context);
        } catch (Exception ex) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + ex
            );
        } catch (Error er) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("") + er
            );
        }

        return null;
    }

    /**
     * Both fields are replaced before validation, so a call with null ad data still clears the
     * previous config and flag. A positive layout id wins. For example, layout id 0 with layout
     * type 2 renders cpu_layout_1, and both at 0 or below only logs an error. A null ad object is
     * not checked here; renderWithLayout stops on it.
     */
    public void renderAd(
        AdConfig adData,
        Context context,
        MoPubNative adObject,
        CatalogItem facebookSupported
    ) {
        this.adConfig = adData;
        this.featureFlags = facebookSupported;

        if (adData == null) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("")
            );

            return;
        }

        if (context == null) {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("")
            );

            return;
        }

        int layoutId = adData.getLayoutId();
        // adConfig is the same object as adData at this point, assigned above.
        int layoutType = adConfig.getCpuLayoutId();

        if (layoutId > 0) {
            renderWithLayout(context, layoutId, adObject);
        } else if (layoutType > 0) {
            renderByLayoutType(context, layoutType, adObject);
        } else {
            Logger.error(
                ResourceStrings.get(""),
                ResourceStrings.get("")
            );
        }
    }
}
