package com.tallavia.makeupwizard

import android.graphics.Typeface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyTypeface
import org.robolectric.shadows.ShadowTypeface
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric's legacy typefaces keep a font resource's weight (400, 700) as its style, which a StyleSpan of the
 * search chips then takes for an index; a device keeps NORMAL or BOLD. Listed in robolectric.properties.
 */
@Implements(Typeface.CustomFallbackBuilder::class, isInAndroidSdk = false)
class ShadowFontStyle : ShadowLegacyTypeface.ShadowCustomFallbackBuilder() {
    @Implementation
    public override fun build(): Typeface = super.build().also {
        val weight = Shadow.extract<ShadowLegacyTypeface>(it).fontDescription.style
        ReflectionHelpers.setField(Shadow.extract(it), "description", ShadowTypeface.FontDesc(null, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL))
    }
}
