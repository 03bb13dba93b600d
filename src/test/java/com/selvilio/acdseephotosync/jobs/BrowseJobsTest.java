package com.selvilio.acdseephotosync.jobs;

import android.widget.GridView;
import android.widget.TextView;

import com.selvilio.acdseephotosync.AppTestSupport;
import com.selvilio.acdseephotosync.FakeMediaStore;
import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseJobsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FakeMediaStore gallery;

    @Before
    public void setUp() throws Exception
    {
        AppTestSupport.resetAppState();
        AppTestSupport.skipIntro();
        AppTestSupport.grant(1000);
        gallery = FakeMediaStore.install();
    }

    @Test
    public void browsesThePhotosAndVideos() throws Exception
    {
        File camera = new File(folder.getRoot(), "DCIM/Camera");
        gallery.addImage(camera, "IMG_1.jpg", 1700000000000L);
        gallery.addImage(camera, "IMG_2.jpg", 1700000100000L);
        gallery.addVideo(camera, "VID_1.mp4", 1700000200000L);

        MainActivity main = AppTestSupport.launch().get();
        GridView grid = main.findViewById(R.id.gridView);
        AppTestSupport.waitFor("the gallery to load", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

        System.out.println(AppTestSupport.visibleTexts(main.getWindow().getDecorView()));
        assertEquals(3, grid.getAdapter().getCount());
    }
}
