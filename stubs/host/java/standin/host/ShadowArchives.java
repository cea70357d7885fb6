package standin.host;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The host's package manager, not part of the app: it reads an APK file the way the system does,
 * for the stand-in server's APK, a zip whose AndroidManifest.xml is plain text
 * (&lt;manifest package="..." versionCode="..."/&gt;). Such a file counts as signed by the same
 * publisher as the app (PUBLISHER, which the Device gives the installed app); anything else is not
 * a readable APK (null).
 */
@Implements(value = android.app.ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowArchives extends ShadowApplicationPackageManager {

    static final Signature PUBLISHER = new Signature("7075626c6973686572");

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String path, int flags) {
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            String manifest = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
            Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            Matcher code = Pattern.compile("versionCode=\"(\\d+)\"").matcher(manifest);
            if (!pkg.find()) {
                return null;
            }
            PackageInfo info = new PackageInfo();
            info.packageName = pkg.group(1);
            info.versionCode = code.find() ? Integer.parseInt(code.group(1)) : 0;
            info.signatures = new Signature[]{PUBLISHER};
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
