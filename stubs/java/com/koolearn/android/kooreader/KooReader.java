// A small stand-in for the e-book engine's reader (com.koolearn.android.kooreader), written for this
// project: a screen that shows a book's text in a scrolling view. A .txt book shows its text, an
// .epub book the text of its (X)HTML entries without the markup, any other file its name.
package com.koolearn.android.kooreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.koolearn.kooreader.book.Book;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class KooReader extends Activity {
    private static final String EXTRA_PATH = "book_path";
    private static final String EXTRA_ENCODING = "book_encoding";

    /**
     * Opens the book in the reader. cover is not shown by this reader; encoding is the charset of
     * a .txt book (empty: UTF-8); bookmark is not used (callers pass null).
     */
    public static void openBookActivity(Activity activity, Book book, String cover, String encoding, Object bookmark) {
        activity.startActivity(new Intent(activity, KooReader.class)
                .putExtra(EXTRA_PATH, book.file.getPath())
                .putExtra(EXTRA_ENCODING, encoding));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Book book = new Book(new File(getIntent().getStringExtra(EXTRA_PATH)));
        setTitle(book.title);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(readText(book.file, getIntent().getStringExtra(EXTRA_ENCODING)));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }

    private static String readText(File file, String encoding) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        try {
            if (name.endsWith(".txt")) {
                try (InputStream in = new FileInputStream(file)) {
                    return new String(readAll(in), TextUtils.isEmpty(encoding) ? "UTF-8" : encoding);
                }
            }
            if (name.endsWith(".epub")) {
                StringBuilder text = new StringBuilder();
                try (ZipFile zip = new ZipFile(file)) {
                    for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                        ZipEntry entry = entries.nextElement();
                        if (!entry.getName().toLowerCase(Locale.ROOT).matches(".*\\.x?html?")) continue;
                        try (InputStream in = zip.getInputStream(entry)) {
                            String html = new String(readAll(in), "UTF-8").replaceAll("(?is)<head\\b.*?</head>", "");
                            text.append(Html.fromHtml(html).toString().trim()).append("\n\n");
                        }
                    }
                }
                return text.toString().trim();
            }
        } catch (IOException e) {
            // an unreadable book shows its name
        }
        return file.getName();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
