// Stand-in for the host's MediaStore.Images.Media.getBitmap under Robolectric, whose own shadow hands
// back a blank 100x100 bitmap whatever the Uri holds: this one decodes the image the content resolver
// opens, as the host does. Needs Robolectric, so it belongs on the test class path only.
package com.torvavik.dslrfocuseffect.blurbackground.stubs;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Registered for every test by src/test/resources/robolectric.properties (shadows=...). */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
