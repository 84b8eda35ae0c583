// Part of the stand-in for the app's backend (which can't be had here): the placeholder media it
// serves, made at run time: PNG/JPEG/GIF images (one shape on a colour taken from the name), WAV
// tones, an empty MP4, minimal PDFs and HTML pages, and the captcha picture.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class Media {
    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private Media() {
    }

    /** Content type for a file name, or null when this server does not make such files. */
    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        return null;
    }

    /** A placeholder for /files/{name}: its look (or sound) follows from the name. */
    static byte[] make(String name) throws IOException {
        String base = name.substring(name.lastIndexOf('/') + 1);
        String stem = base.contains(".") ? base.substring(0, base.lastIndexOf('.')) : base;
        String type = type(base);
        if ("audio/wav".equals(type)) return wav(stem);
        if ("video/mp4".equals(type)) return mp4();
        if ("application/pdf".equals(type)) return pdf(stem, new ArrayList<>());
        String fmt = "image/gif".equals(type) ? "gif" : "image/jpeg".equals(type) ? "jpg" : "png";
        return encode(image(stem), fmt);
    }

    static BufferedImage image(String stem) {
        boolean on = stem.endsWith("-on"), big = stem.endsWith("-big");
        String key = on ? stem.substring(0, stem.length() - 3) : big ? stem.substring(0, stem.length() - 4) : stem;
        int h = key.hashCode();
        Color bg = Color.getHSBColor((h & 0xffff) / 65535f, on ? 0.75f : 0.35f, on ? 0.7f : 0.95f);
        Color fg = on ? Color.WHITE : Color.getHSBColor((h & 0xffff) / 65535f, 0.8f, 0.45f);
        BufferedImage img = new BufferedImage(big ? 128 : 64, big ? 128 : 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        if (big) g.scale(2, 2);
        g.setColor(bg);
        g.fillRect(0, 0, 64, 64);
        g.setColor(fg);
        g.setStroke(new BasicStroke(3));
        // Structure diagrams and component positions draw their layout; everything else one circle.
        String kind = key.startsWith("structure-") ? key.substring(10) : key.startsWith("pos-") ? "pos" + key.substring(4) : "";
        switch (kind) {
            case "single": case "pos6": g.drawRect(10, 10, 44, 44); break;
            case "lr": g.drawRect(10, 10, 20, 44); g.drawRect(34, 10, 20, 44); break;
            case "tb": g.drawRect(10, 10, 44, 20); g.drawRect(10, 34, 44, 20); break;
            case "surround": g.drawRect(8, 8, 48, 48); g.drawRect(20, 20, 24, 24); break;
            case "pos1": g.fillRect(10, 10, 20, 44); g.drawRect(34, 10, 20, 44); break;
            case "pos2": g.drawRect(10, 10, 20, 44); g.fillRect(34, 10, 20, 44); break;
            case "pos3": g.fillRect(10, 8, 44, 14); g.drawRect(10, 25, 44, 14); g.drawRect(10, 42, 44, 14); break;
            case "pos4": g.drawRect(10, 8, 44, 14); g.fillRect(10, 25, 44, 14); g.drawRect(10, 42, 44, 14); break;
            case "pos5": g.drawRect(10, 8, 44, 14); g.drawRect(10, 25, 44, 14); g.fillRect(10, 42, 44, 14); break;
            default: g.fillOval(16, 16, 32, 32);
        }
        g.dispose();
        return img;
    }

    static byte[] encode(BufferedImage img, String fmt) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, fmt, out)) ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A 4-digit captcha drawn as seven-segment digits with some noise (no fonts needed). */
    static byte[] captcha(String digits) throws IOException {
        int[] seg = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random r = new Random(digits.hashCode());
        g.setColor(new Color(240, 240, 230));
        g.fillRect(0, 0, 120, 40);
        g.setColor(new Color(190, 190, 200));
        for (int i = 0; i < 6; i++) g.drawLine(r.nextInt(120), r.nextInt(40), r.nextInt(120), r.nextInt(40));
        g.setColor(new Color(30, 40, 110));
        g.setStroke(new BasicStroke(3));
        for (int d = 0; d < digits.length(); d++) {
            int m = seg[digits.charAt(d) - '0'], x = 12 + d * 27, y = 6 + r.nextInt(4), w = 14, h = 13;
            int[][] s = {{x, y, x + w, y}, {x + w, y, x + w, y + h}, {x + w, y + h, x + w, y + 2 * h},
                    {x, y + 2 * h, x + w, y + 2 * h}, {x, y + h, x, y + 2 * h}, {x, y, x, y + h}, {x, y + h, x + w, y + h}};
            for (int b = 0; b < 7; b++) if ((m >> b & 1) != 0) g.drawLine(s[b][0], s[b][1], s[b][2], s[b][3]);
        }
        g.dispose();
        return encode(img, "jpg");
    }

    /** 0.4 s of a sine tone (16-bit mono PCM, 8 kHz); the pitch follows from the name. */
    static byte[] wav(String stem) throws IOException {
        int rate = 8000, n = rate * 4 / 10;
        double f = 220 + Math.abs(stem.hashCode() % 440);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.writeBytes("RIFF");
        o.writeInt(Integer.reverseBytes(36 + n * 2));
        o.writeBytes("WAVEfmt ");
        o.writeInt(Integer.reverseBytes(16));
        o.writeShort(Short.reverseBytes((short) 1));
        o.writeShort(Short.reverseBytes((short) 1));
        o.writeInt(Integer.reverseBytes(rate));
        o.writeInt(Integer.reverseBytes(rate * 2));
        o.writeShort(Short.reverseBytes((short) 2));
        o.writeShort(Short.reverseBytes((short) 16));
        o.writeBytes("data");
        o.writeInt(Integer.reverseBytes(n * 2));
        for (int i = 0; i < n; i++)
            o.writeShort(Short.reverseBytes((short) (Math.sin(2 * Math.PI * f * i / rate) * 8000)));
        return out.toByteArray();
    }

    /** The smallest well-formed MP4: a file-type box and a movie header with no tracks. */
    static byte[] mp4() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(24);
        o.writeBytes("ftypisom");
        o.writeInt(0x200);
        o.writeBytes("isommp41");
        o.writeInt(8 + 108);
        o.writeBytes("moov");
        o.writeInt(108);
        o.writeBytes("mvhd");
        o.writeInt(0);
        o.writeInt(0);
        o.writeInt(0);
        o.writeInt(1000);
        o.writeInt(0);
        o.writeInt(0x00010000);
        o.writeShort(0x0100);
        o.write(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : matrix) o.writeInt(v);
        o.write(new byte[24]);
        o.writeInt(1);
        return out.toByteArray();
    }

    /** A one-page PDF with a title and lines of text (Helvetica; text outside ASCII is spelt as U+XXXX). */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 18 Tf 50 790 Td (" + pdfText(title) + ") Tj /F1 11 Tf");
        for (String l : lines) content.append(" 0 -18 Td (").append(pdfText(l)).append(") Tj");
        content.append(" ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format("%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String s) {
        String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        StringBuilder b = new StringBuilder();
        plain.codePoints().forEach(c -> {
            if (c == '(' || c == ')' || c == '\\') b.append('\\').append((char) c);
            else if (c >= 32 && c < 127) b.append((char) c);
            else b.append(String.format("U+%04X", c));
        });
        return b.toString();
    }

    static String html(String title, String bodyHtml) {
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
