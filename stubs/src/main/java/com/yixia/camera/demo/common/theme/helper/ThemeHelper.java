/*
 * Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine
 * uses: reads theme folders. A theme folder is named after the theme and holds its music as an
 * .mp3 file; the theme's id is the hash of its name.
 */
package com.yixia.camera.demo.common.theme.helper;

import android.content.Context;

import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.VideoEffectModel;
import com.yixia.weibo.sdk.model.VideoMusicModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeHelper {

    /** The theme cache folder, created when missing; null when it cannot be made. */
    public static File prepareAssetDir(Context context, File themeCacheDir) {
        if (themeCacheDir == null) return null;
        themeCacheDir.mkdirs();
        return themeCacheDir.isDirectory() ? themeCacheDir : null;
    }

    /** The effects of the given names found under themeCacheDir/folder. */
    public static List loadAssetEffects(Context context, File themeCacheDir, String folder, String[] names) {
        List result = new ArrayList();
        for (String name : names) {
            VideoEffectModel m = parseEffect(themeCacheDir, new File(new File(themeCacheDir, folder), name));
            if (m != null) result.add(m);
        }
        return result;
    }

    /** A music video theme (type 5) read from its folder; null when the folder is missing. */
    public static VideoEffectModel parseEffect(File themeCacheDir, File folder) {
        if (folder == null || !folder.isDirectory()) return null;
        VideoEffectModel m = new VideoEffectModel();
        m.effectType = 5;
        m.effectName = folder.getName();
        m.effectNameChinese = folder.getName();
        m.effectID = folder.getName().hashCode();
        m.effectPath = folder.getPath();
        parseMusicEffect(themeCacheDir, folder, m);
        return m;
    }

    /** Fills the model's music from the folder's first .mp3. */
    public static void parseMusicEffect(File themeCacheDir, File folder, VideoEffectModel model) {
        File mp3 = firstMp3(folder);
        if (mp3 != null) {
            String name = mp3.getName().substring(0, mp3.getName().length() - 4);
            model.musicName = name;
            model.musicTitle = name;
            model.musicPath = mp3.getPath();
        }
    }

    /** A downloaded music (type 3) read from its folder. */
    public static VideoMusicModel parseMusic(File themeCacheDir, File folder) {
        VideoMusicModel m = new VideoMusicModel(theme(folder), true);
        m.setDownloaded(true);
        return m;
    }

    /** The music downloaded into Downloads/MusicDownloads. */
    public static ArrayList getThemeMusic(Context context, File themeCacheDir) {
        ArrayList result = new ArrayList();
        File[] dirs = new File(new File(themeCacheDir, "Downloads"), "MusicDownloads").listFiles();
        if (dirs != null) {
            for (File d : dirs) {
                if (firstMp3(d) != null) result.add(theme(d));
            }
        }
        return result;
    }

    public static List getThemeMusicList(Context context, File themeCacheDir) {
        return getThemeMusic(context, themeCacheDir);
    }

    /** The music in the asset folder (themeCacheDir itself). */
    public static List getUtilityMusicList(Context context, File themeCacheDir) {
        return getMusicFromPath(context, themeCacheDir == null ? null : themeCacheDir.getPath());
    }

    /** One entry for each .mp3 file directly in the folder. */
    public static ArrayList getMusicFromPath(Context context, String path) {
        ArrayList result = new ArrayList();
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().endsWith(".mp3")) {
                    POThemeSingle t = new POThemeSingle();
                    t.themeName = f.getName().substring(0, f.getName().length() - 4);
                    t.themeId = t.themeName.hashCode();
                    t.themeType = 3;
                    t.musicName = t.themeName;
                    t.musicTitle = t.themeName;
                    t.musicPath = f.getPath();
                    result.add(t);
                }
            }
        }
        return result;
    }

    private static POThemeSingle theme(File folder) {
        POThemeSingle t = new POThemeSingle();
        t.themeName = folder.getName();
        t.themeId = folder.getName().hashCode();
        t.themeType = 3;
        t.themeFolder = folder.getPath();
        VideoEffectModel m = new VideoEffectModel();
        parseMusicEffect(null, folder, m);
        t.musicName = m.musicName;
        t.musicTitle = m.musicTitle;
        t.musicPath = m.musicPath;
        return t;
    }

    private static File firstMp3(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().endsWith(".mp3")) return f;
            }
        }
        return null;
    }
}
