// Stand-in server for the app's backend (used by tests and the start command); not the real backend.
// Generates the files it serves: PNG pictures, PDF issues, epub/txt books, the APK zip, skin files, pages.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Gen {
    private Gen() {}

    static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    /** A small PNG whose colour follows the name: a solid card with a darker band on top. */
    static byte[] png(String name, int w, int h) {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9));
            for (int y = 0; y < h; y++) {
                z.write(0);
                int c = y < h / 5 ? (rgb >> 1) & 0x7F7F7F : rgb;
                for (int x = 0; x < w; x++) { z.write(c >> 16); z.write(c >> 8); z.write(c); }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w); d.writeInt(h); d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t); d.write(data);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A tiny text PDF, one page per entry (each entry's lines are split on '\n'; ASCII only). */
    static byte[] pdf(List<String> pages) {
        int n = pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(4 + 2 * i).append(" 0 R ");
        String[] objs = new String[3 + 2 * n];
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>";
        objs[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int i = 0; i < n; i++) {
            StringBuilder s = new StringBuilder("BT /F1 14 Tf 30 360 Td 18 TL\n");
            for (String line : pages.get(i).split("\n")) {
                s.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\")
                        .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            s.append("ET");
            objs[3 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>";
            objs[4 + 2 * i] = "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream";
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offs) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** An epub: a zip with the stored mimetype, the container, the package, a toc and one XHTML chapter. */
    static byte[] epub(String id, String title, String author, String text) {
        StringBuilder body = new StringBuilder();
        for (String p : text.split("\n")) body.append("<p>").append(esc(p)).append("</p>\n");
        return zip(new String[]{
                "mimetype", "application/epub+zip",
                "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                        + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>",
                "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"bid\">"
                        + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + esc(title) + "</dc:title><dc:creator>" + esc(author)
                        + "</dc:creator><dc:language>zh</dc:language><dc:identifier id=\"bid\">book-" + id + "</dc:identifier></metadata>"
                        + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                        + "<item id=\"c1\" href=\"chapter1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                        + "<spine toc=\"ncx\"><itemref idref=\"c1\"/></spine></package>",
                "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
                        + "<head><meta name=\"dtb:uid\" content=\"book-" + id + "\"/></head><docTitle><text>" + esc(title) + "</text></docTitle>"
                        + "<navMap><navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>" + esc(title) + "</text></navLabel>"
                        + "<content src=\"chapter1.xhtml\"/></navPoint></navMap></ncx>",
                "OEBPS/chapter1.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                        + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>\n" + body + "</body></html>"});
    }

    /** A zip of name/text pairs; the first entry is stored (as epub wants for its mimetype). */
    static byte[] zip(String[] entries) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(out);
            for (int i = 0; i < entries.length; i += 2) {
                byte[] data = utf8(entries[i + 1]);
                ZipEntry e = new ZipEntry(entries[i]);
                if (i == 0) {
                    CRC32 crc = new CRC32(); crc.update(data);
                    e.setMethod(ZipEntry.STORED); e.setSize(data.length); e.setCompressedSize(data.length); e.setCrc(crc.getValue());
                }
                z.putNextEntry(e); z.write(data); z.closeEntry();
            }
            z.close();
            return out.toByteArray();
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    static byte[] html(String title, String body) {
        return utf8("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>\n" + body + "\n</body></html>");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
