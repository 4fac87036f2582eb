package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity): it keeps the whole picture,
 * the crop it starts with, and writes it as JPEG to the output Uri. Result 96 carries the error.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        try {
            save(this, intent.getParcelableExtra("com.yalantis.ucrop.InputUri"), output, Bitmap.CompressFormat.JPEG, 90);
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));
        } catch (Throwable t) {
            setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", t));
        }
        finish();
    }

    // Decodes the input image and writes it to the output Uri in the given format.
    public static void save(Context context, Uri input, Uri output, Bitmap.CompressFormat format, int quality) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(input)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + input);
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            bitmap.compress(format, quality, out);
        }
    }
}
