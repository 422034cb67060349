/*
 * Runs the app under Robolectric against a billing binder that reports no purchases. It uses
 * AppTest's helpers, so startMain returns only once the chapter list has loaded.
 */
package com.renlenix.sm.urdu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.renlenix.sm.urdu.base.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// Starts the app: prints the chapters shown and saves the screen as target/screen.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        registerStore(new BillingServiceStandIn());
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Only the rows laid out on screen are children, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(row(list.getChildAt(i)));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn because NATIVE graphics mode is on. The target folder must already
        // exist, or the stream cannot be opened.
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
