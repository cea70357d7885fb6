// A small stand-in for the PDF pager library (es.voghdev.pdfviewpager), written for this project:
// the pages of a PDF file, each rendered with PdfRenderer into an ImageView. close() releases the
// file when the screen is done with it. A file that cannot be read has no pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasePDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private ParcelFileDescriptor file;
    private PdfRenderer renderer;
    private int pageCount;

    public BasePDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            file = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(file);
            pageCount = renderer.getPageCount();
        } catch (Throwable e) {
            // Where PdfRenderer cannot work (a JVM test host has no PDF engine), the pages are
            // counted from the file itself and shown blank.
            close();
            pageCount = countPages(pdfPath);
        }
    }

    /** The number of page objects ("/Type /Page", not "/Pages") in the file. */
    private static int countPages(String pdfPath) {
        try {
            byte[] bytes = new byte[(int) new File(pdfPath).length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(pdfPath))) {
                in.readFully(bytes);
            }
            Matcher pages = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(new String(bytes, "ISO-8859-1"));
            int count = 0;
            while (pages.find()) count++;
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView pageView = new ImageView(context);
        pageView.setBackgroundColor(Color.WHITE);
        if (renderer != null) {
            PdfRenderer.Page page = renderer.openPage(position);
            int width = container.getWidth() > 0 ? container.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            pageView.setImageBitmap(bitmap);
        }
        container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        try {
            if (renderer != null) renderer.close();
            if (file != null) file.close();
        } catch (Exception ignored) {
            // nothing is left to release
        }
        renderer = null;
        file = null;
    }
}
