/*
 * Runs a video editing session. It gathers theme, filter and music entries from bundled assets,
 * the on-disk download cache and network lists, downloads and unpacks new packages, and drives a
 * native filter parser that either previews onto a surface or writes an output file. Static state
 * (the shared instance, themeCacheDir, appContext and userLevel) is filled by the factory methods
 * and by initEngine or initEngineData, and most lookups need those to have run first. Choosing an
 * effect or music only stores it in fields; reinitFilter and applyFilter then turn those fields
 * into a semicolon-separated settings string through buildFilterParams. A preview rebuild
 * requested before the surface exists waits until surfaceCreated.
 */
package com.yixia.weibo.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.yixia.camera.demo.common.theme.helper.ThemeHelper;
import com.yixia.camera.demo.log.Logger;
import com.yixia.videoeditor.adapter.OnNativeListener;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.api.ThemeApi;
import com.yixia.weibo.sdk.cache.DataCache;
import com.yixia.weibo.sdk.download.DownloadInfoListener;
import com.yixia.weibo.sdk.model.EffectCategory;
import com.yixia.weibo.sdk.model.EffectGroup;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.StoreMvCategory;
import com.yixia.weibo.sdk.model.VideoEffectModel;
import com.yixia.weibo.sdk.model.VideoMusicModel;
import com.yixia.weibo.sdk.util.AssetConstants;
import com.yixia.weibo.sdk.util.CacheDirUtil;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.LogUtil;
import com.yixia.weibo.sdk.util.StringUtils;
import com.yixia.weibo.sdk.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own SurfaceHolder callback so that preview rendering follows the surface
 * lifecycle. It is also the native notify listener, so parser events reach whichever
 * FilterProgressListener was stored last.
 */
public class VideoProcessEngine implements SurfaceHolder.Callback, OnNativeListener {
   // 10000: third-party platform authority (store features disabled), 10001: recorder created without context
   static int userLevel;
   private static final int MSG_NONE = 0;
   /**
    * Message codes posted to the engine's handler. applyFilter removes pending copies before it
    * posts a fresh start or cancel, so only one such message is queued at a time.
    */
   private static final int MSG_PROGRESS_START = 100;
   private static final int MSG_PROGRESS_READY = 101;
   private static final int MSG_PROGRESS_DONE = 102;
   private static final int MSG_PROGRESS_CANCEL = 103;
   private static final long CACHE_EXPIRE_MS = 604800000L;
   /**
    * Assigned only in initRecorderWithContext. It is the context that buildFilterParams,
    * loadMusicList, the DataCache reads and the toast in applyFilter pass on, so with the other
    * factories those calls receive whatever was set before, possibly null.
    */
   private static Context appContext;
   private static ArrayList filterNames;
   private static ArrayList musicNames;
   /**
    * The shared engine. getInstance creates it lazily, but both recorder factories replace it
    * every time they run, so an engine fetched earlier is no longer the shared one after that.
    */
   private static VideoProcessEngine instance;
   /**
    * Static root of every download folder, the "Theme" directory on external cache when storage is
    * mounted, else on internal cache. It is reassigned by the context constructor and by each
    * initEngine call, so all instances see the latest value.
    */
   private static File themeCacheDir;
   /**
    * Server themes keyed by their download URL; mergeServerThemes checks it so each URL is
    * inserted into the theme list only once.
    */
   public HashMap themeByUrl = new HashMap();
   private boolean paused;
   /**
    * True between surfaceCreated and surfaceDestroyed. The apply methods use it to choose between
    * rebuilding the preview now and setting pendingInit.
    */
   private boolean surfaceReady;
   /**
    * Set when an effect is applied without a surface; surfaceCreated clears it and performs the
    * deferred reinitFilter.
    */
   private boolean pendingInit;
   private EffectGroup effectContainer;
   private VideoEffectModel currentEffect;
   private EffectCategory filterCategory;
   EffectCategory themeCategory;
   /**
    * The effect that downloadEffect is currently queuing; its effectPath and themeUrl are filled
    * in after the download task is queued.
    */
   private VideoEffectModel pendingEffect;
   DownloadQueue downloader;
   List musicList;
   private FilterProgressListener progressListener;
   FilterListener filterListener;
   private SurfaceHolder surfaceHolder;
   DataListener onlineMusicCallback;
   FetchListener downloadCallback;
   DataListener storeCallback;
   private File themeAssetDir;
   /**
    * Store entries read from cache by loadStoreMv and loadStoreMvNoDownload, plus server themes
    * added by mergeServerThemes. findEffectById searches only this list.
    */
   List storeEffects;
   ArrayList extraList;
   private String commonPath;
   private String outputPath;
   /**
    * Sent as the bitrate= setting; keeps 1500 until setRecordParams replaces it.
    */
   private int bitrate = 1500;
   private String inputPath;
   /**
    * Recorder creation time in whole seconds, emitted as the randomfactor= setting, so it stays
    * the same for every rebuild of one recorder.
    */
   private long startTime;
   private String musicPath;
   private VideoMusicModel currentMusic;
   /**
    * Clip length in milliseconds, emitted as length= in seconds with two decimals.
    */
   private int durationMs;
   private boolean muteMusic;
   private boolean muteSource;
   private String author;
   /**
    * 5 or 11 as set by applyEffectById; it is passed to isEffectUsable together with
    * currentEffect.
    */
   private int currentEffectType;
   private boolean mediaCropEnabled;
   private MediaObject mediaObject;
   /**
    * Receives the MSG_PROGRESS_* messages that applyFilter posts; it is built with a reference to
    * this engine.
    */
   private Handler handler = new EngineHandler(this);
   Context context;
   private String temperature;
   private String city;

   public VideoProcessEngine() {
   }

   /**
    * Only picks the theme cache root, external when storage is mounted and internal otherwise;
    * with a null context neither field changes.
    */
   public VideoProcessEngine(Context context) {
      if(context != null) {
         this.context = context;
         if("mounted".equals(Environment.getExternalStorageState())) {
            themeCacheDir = new File(context.getExternalCacheDir(), "Theme");
         } else {
            themeCacheDir = new File(context.getCacheDir(), "Theme");
         }
      }

   }

   /**
    * Turns every theme music entry that ThemeHelper finds under the cache root into a
    * VideoMusicModel constructed with the true flag.
    */
   final List loadThemeMusic() {
      ArrayList result = new ArrayList();
      ArrayList exts = ThemeHelper.getThemeMusic(this.context, themeCacheDir);

      POThemeSingle musicTheme;
      // The add happens in the loop's update clause, after the body has cast the current item, so
      // each item is converted exactly once.
      for(Iterator it = exts.iterator(); it.hasNext(); result.add(new VideoMusicModel(musicTheme, true))) {
         musicTheme = (POThemeSingle)it.next();
      }

      return result;
   }

   // Adds server themes that have no local counterpart as recommended (type 99) entries.
   private synchronized void mergeServerThemes() {
      // Page 1 of the server theme list. Nothing is merged unless it is non-empty and themeByUrl
      // exists.
      ArrayList serverThemes = ThemeApi.getThemes(1);
      if(serverThemes != null && serverThemes.size() > 0 && this.themeByUrl != null) {
         Iterator server = serverThemes.iterator();

         while(true) {
            POThemeSingle loaclEffect;
            boolean isLocalVideo;
            // This do-while skips every server theme whose themeName matches a local effectName,
            // ignoring case. It returns once the server list is exhausted.
            do {
               if(!server.hasNext()) {
                  return;
               }

               loaclEffect = (POThemeSingle)server.next();
               isLocalVideo = false;
               // With no local effects nothing counts as a match, so every server theme goes on to
               // the URL check.
               if(this.themeCategory.effects != null && this.themeCategory.effects.size() > 0) {
                  Iterator video = this.themeCategory.effects.iterator();

                  while(video.hasNext()) {
                     VideoEffectModel model = (VideoEffectModel)video.next();
                     if(loaclEffect.themeName.equalsIgnoreCase(model.effectName)) {
                        isLocalVideo = true;
                        break;
                     }
                  }
               }
            } while(isLocalVideo);

            // Type 99 is the value downloadEffect and isEffectDownloaded map to the
            // MusicVideoRecommendDownloads folder.
            loaclEffect.themeType = 99;
            // Deduplicates by download URL. A theme already recorded is neither re-registered nor
            // inserted again.
            if(!this.themeByUrl.containsKey(loaclEffect.themeDownloadUrl)) {
               this.themeByUrl.put(loaclEffect.themeDownloadUrl, loaclEffect);
               if(this.themeCategory.effects != null && this.themeCategory.effects.size() > 0) {
                  VideoEffectModel video1 = new VideoEffectModel(loaclEffect);
                  // Inserted at index 2, so it lands after the first two local entries; this needs
                  // the list to hold at least two items. The same model also goes into
                  // storeEffects so that findEffectById can download it.
                  this.themeCategory.effects.add(2, video1);
                  if(this.storeEffects == null) {
                     this.storeEffects = new ArrayList();
                  }

                  this.storeEffects.add(video1);
               }
            }
         }
      }
   }

   /**
    * Rebuilds downloaded music-video effects from each non-empty subfolder of
    * Downloads/MusicVideoDownloads. Each parsed effect is appended to
    * themeCategory.downloadedEffects, and a matching music entry is appended to musicList.
    */
   private void loadMusicVideoDownloads() {
      File downloadDir = new File(themeCacheDir, "Downloads");
      File musicDownloadsParentDir = new File(downloadDir, "MusicVideoDownloads");
      if(musicDownloadsParentDir.exists() && musicDownloadsParentDir.isDirectory() && musicDownloadsParentDir.listFiles() != null && musicDownloadsParentDir.listFiles().length > 0) {
         for(File musicDownloads : musicDownloadsParentDir.listFiles()) {
            if(musicDownloads.exists() && musicDownloads.isDirectory() && musicDownloads.listFiles() != null && musicDownloads.listFiles().length > 0) {
               VideoEffectModel result = ThemeHelper.parseEffect(themeCacheDir, musicDownloads);
               if(result != null) {
                  if(this.themeCategory.downloadedEffects == null) {
                     this.themeCategory.downloadedEffects = new ArrayList();
                  }

                  // Adding at index size() appends, so the folder listing order is kept.
                  this.themeCategory.downloadedEffects.add(this.themeCategory.downloadedEffects.size(), result);
                  VideoMusicModel musicObject = new VideoMusicModel();
                  if(StringUtils.isNotEmpty(result.musicName)) {
                     // The music id is the hash of musicName, the same rule applyEffectById and
                     // verifyDownloadedFile use, so getMusicById can find the track for an effect
                     // by that hash; with an empty musicName the id keeps the model's default.
                     musicObject.effectID = result.musicName.hashCode();
                  }

                  musicObject.musicName = result.musicName;
                  musicObject.musicTitle = result.musicTitle;
                  musicObject.musicPath = result.musicPath;
                  if(this.musicList == null) {
                     this.musicList = new ArrayList();
                  }

                  this.musicList.add(musicObject);
               }
            }
         }
      }

   }

   /**
    * Same scan as loadMusicVideoDownloads but over MusicVideoRecommendDownloads. Parsed effects
    * are inserted at index 2 of the main effect list, not into downloadedEffects, and are skipped
    * when that list does not exist.
    */
   private void loadRecommendDownloads() {
      File downloadDir = new File(themeCacheDir, "Downloads");
      File recommendDownloads = new File(downloadDir, "MusicVideoRecommendDownloads");
      if(recommendDownloads.exists() && recommendDownloads.isDirectory() && recommendDownloads.listFiles() != null && recommendDownloads.listFiles().length > 0) {
         for(File musicDownloads : recommendDownloads.listFiles()) {
            if(musicDownloads.exists() && musicDownloads.isDirectory() && musicDownloads.listFiles() != null && musicDownloads.listFiles().length > 0) {
               VideoEffectModel result = ThemeHelper.parseEffect(themeCacheDir, musicDownloads);
               if(result != null && this.themeCategory.effects != null) {
                  this.themeCategory.effects.add(2, result);
                  VideoMusicModel musicObject = new VideoMusicModel();
                  if(StringUtils.isNotEmpty(result.musicName)) {
                     musicObject.effectID = result.musicName.hashCode();
                  }

                  musicObject.musicName = result.musicName;
                  musicObject.musicTitle = result.musicTitle;
                  musicObject.musicPath = result.musicPath;
                  if(this.musicList == null) {
                     this.musicList = new ArrayList();
                  }

                  this.musicList.add(musicObject);
               }
            }
         }
      }

   }

   /**
    * Lazily creates the shared engine with the context constructor. Later calls ignore their
    * context and return the existing instance.
    */
   public static synchronized VideoProcessEngine getInstance(Context context) {
      if(instance == null) {
         instance = new VideoProcessEngine(context);
      }

      return instance;
   }

   /**
    * Builds a recorder engine without a context, registers it as the surface callback and fixes
    * the surface at 480x480. userLevel is set to 10001, and appContext is left as it was.
    */
   private static VideoProcessEngine initRecorder(String effectPath, SurfaceHolder surfaceHolder) {
      instance = new VideoProcessEngine();
      instance.inputPath = effectPath;
      instance.surfaceHolder = surfaceHolder;
      instance.surfaceHolder.addCallback(instance);
      // The 480x480 size matches the check in buildFilterParams, where a 480x480 unrotated source
      // needs no crop parameters.
      instance.surfaceHolder.setFixedSize(480, 480);
      instance.startTime = System.currentTimeMillis() / 1000L;
      userLevel = 10001;
      Log.d("VCameraRecorder", "version 3.0");
      return instance;
   }

   /**
    * Same setup as initRecorder, except that the context is kept in appContext and userLevel
    * becomes 10000, which blocks the store loading methods.
    */
   public static VideoProcessEngine initRecorderWithContext(String effectPath, SurfaceHolder surfaceHolder, Context context) {
      instance = new VideoProcessEngine();
      instance.inputPath = effectPath;
      instance.surfaceHolder = surfaceHolder;
      instance.surfaceHolder.addCallback(instance);
      instance.surfaceHolder.setFixedSize(480, 480);
      instance.startTime = System.currentTimeMillis() / 1000L;
      appContext = context;
      userLevel = 10000;
      return instance;
   }

   /**
    * Queues a download of an effect package as <effectName>.zip inside the folder for its
    * effectType. A name that would leave that folder is reported through onFailed(2). A null model
    * does nothing.
    */
   private void downloadEffect(VideoEffectModel themeObject, AssetDownloadListener listener) {
      if(themeObject != null) {
         this.pendingEffect = themeObject;
         File themeDownloadParentDir = new File(themeCacheDir, "Downloads");
         if(!themeDownloadParentDir.exists()) {
            themeDownloadParentDir.mkdirs();
         }

         // Types 3, 5, 98 and 99 each have their own subfolder; any other type downloads directly
         // into Downloads.
         switch(this.pendingEffect.effectType) {
         case 3:
            themeDownloadParentDir = new File(themeDownloadParentDir, "MusicDownloads");
            break;
         case 5:
            themeDownloadParentDir = new File(themeDownloadParentDir, "MusicVideoDownloads");
            break;
         case 98:
            themeDownloadParentDir = new File(themeDownloadParentDir, "WatermarkRecommendDownloads");
            break;
         case 99:
            themeDownloadParentDir = new File(themeDownloadParentDir, "MusicVideoRecommendDownloads");
         }

         if(!themeDownloadParentDir.exists()) {
            themeDownloadParentDir.mkdirs();
         }

         String zipPath = (new StringBuilder(String.valueOf(this.pendingEffect.effectName))).append(".zip").toString();
         // Both the extracted folder name and the zip name must resolve inside the download
         // folder. The name is joined into paths later, so a value containing ".." would otherwise
         // reach outside it.
         if(!isInsideDir(themeDownloadParentDir, this.pendingEffect.effectName) || !isInsideDir(themeDownloadParentDir, zipPath)) {
            Logger.d("VideoProcessEngine", "effect name is invalid");
            if(listener != null) {
               listener.onFailed(2);
            }

            return;
         }

         String localPath = (new File(themeDownloadParentDir, zipPath)).getPath();
         this.startDownload(this.pendingEffect.effectDownloadUrl, localPath, themeObject, listener);
         // effectPath is where verifyDownloadedFile expects the unzipped folder, and themeUrl is
         // the zip it will look for.
         this.pendingEffect.effectPath = CacheDirUtil.joinPaths(new String[]{themeDownloadParentDir.getPath(), this.pendingEffect.effectName});
         this.pendingEffect.themeUrl = localPath;
      }

   }

   /**
    * Music counterpart of downloadEffect using the same folder mapping and name check. Here
    * effectPath and themeUrl are filled in before the task is queued.
    */
   private void downloadMusic(VideoMusicModel musicModel, AssetDownloadListener listener) {
      File downloadDir = new File(themeCacheDir, "Downloads");
      if(!downloadDir.exists()) {
         downloadDir.mkdirs();
      }

      switch(musicModel.effectType) {
      case 3:
         downloadDir = new File(downloadDir, "MusicDownloads");
         break;
      case 5:
         downloadDir = new File(downloadDir, "MusicVideoDownloads");
         break;
      case 98:
         downloadDir = new File(downloadDir, "WatermarkRecommendDownloads");
         break;
      case 99:
         downloadDir = new File(downloadDir, "MusicVideoRecommendDownloads");
      }

      if(!downloadDir.exists()) {
         downloadDir.mkdirs();
      }

      String fileName = (new StringBuilder(String.valueOf(musicModel.effectName))).append(".zip").toString();
      if(!isInsideDir(downloadDir, musicModel.effectName) || !isInsideDir(downloadDir, fileName)) {
         Logger.d("VideoProcessEngine", "music name is invalid");
         if(listener != null) {
            listener.onFailed(2);
         }

         return;
      }

      String localPath = (new File(downloadDir, fileName)).getPath();
      musicModel.effectPath = CacheDirUtil.joinPaths(new String[]{downloadDir.getPath(), musicModel.effectName});
      musicModel.themeUrl = localPath;
      this.startDownload(musicModel.effectDownloadUrl, localPath, musicModel, listener);
   }

   /**
    * Hands a URL and target path to the shared DownloadQueue. The listener is stored as the
    * model's tag, which verifyDownloadedFile later reads back to report success.
    */
   private void startDownload(String url, String path, VideoEffectModel themeObject, AssetDownloadListener listener) {
      if(themeObject != null) {
         themeObject.setTag(listener);
      }

      // An empty URL is reported as onFailed(0), and an empty path as onFailed(2). No task is
      // created in either case.
      if(StringUtils.isEmpty(url)) {
         Logger.d("VideoProcessEngine", "effect or music url is null");
         if(listener != null) {
            listener.onFailed(0);
         }

      } else if(StringUtils.isEmpty(path)) {
         Logger.d("VideoProcessEngine", "effect or music path is null");
         if(listener != null) {
            listener.onFailed(2);
         }

      } else {
         DownloadInfoHandler task = new DownloadInfoHandler(this, listener, url);
         DownloadCompletionHandler downloadThread = new DownloadCompletionHandler(this, url, listener, themeObject, task);
         // The queue is created on first use and is then shared by every later download of this
         // engine.
         if(this.downloader == null) {
            this.downloader = new DownloadQueue();
         }

         // A URL that is already downloading is not queued twice. The new listener is still
         // attached as the model's tag.
         if(!this.downloader.isDownloading(url)) {
            Logger.d("VideoProcessEngine", "DownloaderThread download path: " + path);
            DownloadTask downloadTask = new DownloadTask(url, path, downloadThread, task);
            this.downloader.addTask(downloadTask, url);
         }
      }
   }

   private boolean isEffectUsable(VideoEffectModel themeObject, int effectType) {
      return true;
   }

   /**
    * Returns true only when name resolves to a path strictly below dir. For example, with dir
    * /c/Downloads and name "../x", the canonical target /c/x does not start with "/c/Downloads/"
    * and is rejected. A name resolving to dir itself also fails, because the separator is
    * required. A null name becomes the text "null", and an IOException counts as outside.
    */
   private static boolean isInsideDir(File dir, String name) {
      try {
         String base = dir.getCanonicalPath();
         String target = new File(dir, String.valueOf(name)).getCanonicalPath();
         return target.startsWith(base + File.separator);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Deletes files depth first. The result is that of the top-level delete only; if a child cannot
    * be removed, the directory delete normally returns false because the directory is not empty.
    */
   private boolean deleteRecursively(File musicPath) {
      boolean success = true;
      if(musicPath.isFile()) {
         success = musicPath.delete();
      } else if(musicPath.isDirectory()) {
         File[] files = musicPath.listFiles();
         if(files != null && files.length != 0) {
            for(int i = 0; i < files.length; ++i) {
               this.deleteRecursively(files[i]);
            }

            success = musicPath.delete();
         } else {
            success = musicPath.delete();
         }
      }

      return success;
   }

   /**
    * Builds the native parser's settings as "key=value; " pairs. The effect-specific keys appear
    * only when currentEffect is set. randomfactor and detectsizebysrc are always emitted, and
    * outputv is added when hasOutput is true.
    */
   private String buildFilterParams(boolean hasOutput) {
      StringBuilder builder = new StringBuilder();
      if(this.currentEffect != null) {
         builder.append("filterpath=");
         builder.append(this.currentEffect.effectPath);
         builder.append("; ");
         builder.append("commonpath=");
         builder.append(this.commonPath);
         builder.append("; ");
         // The source music is added unless muted, as an ffmpeg concat input that repeats the same
         // file six times. For example, path m.mp3 gives
         // "concat:m.mp3|m.mp3|m.mp3|m.mp3|m.mp3|m.mp3".
         if(!this.muteSource && StringUtils.isNotEmpty(this.musicPath)) {
            builder.append("sourcemusic=-i \"concat:");

            for(int i = 0; i < 6; ++i) {
               builder.append(this.musicPath);
               if(i < 5) {
                  builder.append("|");
               }
            }

            builder.append("\"; ");
         }

         // For example, durationMs 15000 gives "length=15.00; ".
         builder.append(String.format("length=%.2f; ", new Object[]{Float.valueOf((float)this.durationMs / 1000.0F)}));
         builder.append("inputva=");
         builder.append(this.inputPath);
         builder.append("; ");
         int cropStart = DeviceUtils.getCropStart(appContext);
         int cropEnd = DeviceUtils.getCropEnd(appContext);
         // Crop settings are emitted only when cropping is enabled and the source is not already
         // 480x480 with zero rotation. mediaObject must be set through setMediaObject before this
         // runs.
         if(this.mediaCropEnabled && (this.mediaObject.videoWidth != 480 || this.mediaObject.videoHeight != 480 || this.mediaObject.mVideoRotation != 0)) {
            // The offset is normalised by the device crop span. For example, cropY 120 with
            // cropStart 0 and cropEnd 480 gives 0.25. For landscape sources the offset uses cropX
            // instead.
            String params = "" + (float)this.mediaObject.cropY * 1.0F / (float)(cropEnd - cropStart);
            if(this.mediaObject.videoWidth > this.mediaObject.videoHeight) {
               params = "" + (float)this.mediaObject.cropX * 1.0F / (float)(cropEnd - cropStart);
            }

            String param1 = "scale";
            if(!this.mediaObject.mIsFitCenter) {
               param1 = "crop";
            }

            // The background colour is black, or white when mIsWhiteBackground is set.
            String param2 = "000000";
            if(this.mediaObject.mIsWhiteBackground) {
               param2 = "FFFFFF";
            }

            builder.append("inputparam=");
            builder.append(param1);
            builder.append(" ");
            builder.append(params);
            builder.append(" ");
            // A negative rotation is sent as 0. The inputparam value is therefore "<scale|crop>
            // <offset> <rotation> <colour>", ending with ";" and no trailing space.
            int rotation = this.mediaObject.mVideoRotation;
            if(rotation < 0) {
               rotation = 0;
            }

            builder.append((new StringBuilder(String.valueOf(rotation))).append(" ").toString());
            builder.append(param2);
            builder.append(";");
         }

         // Mute codes: 3 when both tracks are muted, 2 for source music only, 1 for the recorded
         // audio only. With no mute, no key is emitted.
         if(this.muteSource && this.muteMusic) {
            builder.append("mute=3; ");
         } else if(this.muteSource) {
            builder.append("mute=2; ");
         } else if(this.muteMusic) {
            builder.append("mute=1; ");
         }

         // An empty author is replaced by a fixed default author name.
         if(StringUtils.isNotEmpty(this.author)) {
            builder.append("author=" + this.author + "; ");
         } else {
            builder.append("author=Vidora; ");
         }

         builder.append("bitrate=");
         builder.append(this.bitrate);
         builder.append("; ");
         if(StringUtils.isNotEmpty(this.city)) {
            builder.append("city=");
            builder.append(this.city);
            builder.append("; ");
         }

         if(StringUtils.isNotEmpty(this.temperature)) {
            builder.append("temperature=");
            builder.append(this.temperature);
            builder.append("; ");
         }
      }

      builder.append("randomfactor=");
      builder.append(this.startTime);
      builder.append("; ");
      // Only applyFilter passes true, because preview rebuilds render to the surface instead of a
      // file.
      if(hasOutput) {
         builder.append("outputv=\"");
         builder.append(this.outputPath);
         builder.append("\"; ");
      }

      builder.append("detectsizebysrc=1; ");
      Log.e("Vidora", "settings " + builder);
      return builder.toString();
   }

   /**
    * getMusicById never returns null; it returns an empty model when nothing matches, so the id
    * comparison is what decides whether a download starts.
    */
   private void downloadMusicIfPresent(int effecId, AssetDownloadListener listener) {
      VideoMusicModel themeObject = this.getMusicById(effecId);
      if(themeObject != null && themeObject.effectID == effecId) {
         this.downloadMusic(themeObject, listener);
      }

   }

   /**
    * Runs LoadMusicTask on the URL. fetchWithCallback stores downloadCallback before calling this.
    */
   private void loadFromUrl(String url) {
      (new LoadMusicTask(this)).execute(new String[]{url});
   }

   /**
    * Checks only whether the extracted folder exists at the path downloadEffect would use for this
    * type. It returns false before any theme cache root is known and creates the Downloads folder
    * as a side effect.
    */
   public static boolean isEffectDownloaded(VideoEffectModel themeObject) {
      boolean isDownloaded = false;
      if(themeCacheDir == null) {
         isDownloaded = false;
      } else {
         File themeDownloadParentDir = new File(themeCacheDir, "Downloads");
         if(!themeDownloadParentDir.exists()) {
            themeDownloadParentDir.mkdirs();
         }

         switch(themeObject.effectType) {
         case 3:
            themeDownloadParentDir = new File(themeDownloadParentDir, "MusicDownloads");
            break;
         case 5:
            themeDownloadParentDir = new File(themeDownloadParentDir, "MusicVideoDownloads");
            break;
         case 98:
            themeDownloadParentDir = new File(themeDownloadParentDir, "WatermarkRecommendDownloads");
            break;
         case 99:
            themeDownloadParentDir = new File(themeDownloadParentDir, "MusicVideoRecommendDownloads");
         }

         String effectPath = CacheDirUtil.joinPaths(new String[]{themeDownloadParentDir.getPath(), themeObject.effectName});
         File effectFile = new File(effectPath);
         isDownloaded = effectFile.exists();
      }

      return isDownloaded;
   }

   /**
    * Converts the music entries found at the given path. currentMusic is overwritten with each one
    * in turn, so it ends as the last entry; the update clause logs each id.
    */
   private List loadMusicFromPath(String musicPath) {
      ArrayList result = new ArrayList();
      if(this.context != null) {
         ArrayList exts = ThemeHelper.getMusicFromPath(this.context, musicPath);

         POThemeSingle musicTheme;
         for(Iterator it = exts.iterator(); it.hasNext(); Logger.d("videoMusicModel.effectID " + this.currentMusic.effectID)) {
            musicTheme = (POThemeSingle)it.next();
            VideoMusicModel videoMusicModel = new VideoMusicModel(musicTheme, true);
            this.currentMusic = videoMusicModel;
            result.add(videoMusicModel);
         }
      }

      return result;
   }

   /**
    * Searches only storeEffects, so it needs one of the store loaders to have filled that list. It
    * returns null when no id matches.
    */
   private VideoEffectModel findEffectById(int effectId) {
      VideoEffectModel themeObject = null;
      Iterator it = this.storeEffects.iterator();

      while(it.hasNext()) {
         VideoEffectModel next = (VideoEffectModel)it.next();
         if(next.effectID == effectId) {
            themeObject = next;
            break;
         }
      }

      return themeObject;
   }

   /**
    * Copies the asset filter names into a new list; any previous list is discarded.
    */
   private static void initFilterNames() {
      filterNames = new ArrayList();
      if(AssetConstants.FILTER_NAMES.length > 0) {
         for(String name : AssetConstants.FILTER_NAMES) {
            filterNames.add(name);
         }
      }

   }

   /**
    * Same as initFilterNames, for the bundled music names.
    */
   private static void initMusicNames() {
      musicNames = new ArrayList();
      if(AssetConstants.MUSIC_NAMES.length > 0) {
         for(String name : AssetConstants.MUSIC_NAMES) {
            musicNames.add(name);
         }
      }

   }

   /**
    * Wraps the cached store list in a StoreMvCategory. The DataCache read uses appContext.
    */
   private StoreMvCategory loadStoreMvFromCache() {
      Logger.d("VideoProcessEngine", "loadStoreMVDataFromCache");
      StoreMvCategory storeMvCategory = new StoreMvCategory();
      storeMvCategory.setEffects(DataCache.getStoreMvList(appContext));
      return storeMvCategory;
   }

   /**
    * storeCallback first receives the cached store data synchronously, and storeEffects is set
    * from it. LoadStoreMvTask then starts in the background.
    */
   private void loadStoreMv() {
      Logger.d("VideoProcessEngine", "loadStoreMvData loadStoreMVDataFromCache");
      StoreMvCategory storeMvCategory = this.loadStoreMvFromCache();
      this.storeCallback.onStoreMvLoaded(storeMvCategory);
      this.storeEffects = storeMvCategory.getEffects();
      (new LoadStoreMvTask(this)).execute(new Void[0]);
   }

   /**
    * Same cached-first sequence as loadStoreMv, followed by LoadStoreMvNoDownloadTask instead.
    */
   private void loadStoreMvNoDownload() {
      Logger.d("VideoProcessEngine", "loadStoreMvDataHasNoDownloaded loadStoreMVDataFromCache");
      StoreMvCategory storeMvCategory = this.loadStoreMvFromCache();
      this.storeCallback.onStoreMvLoaded(storeMvCategory);
      this.storeEffects = storeMvCategory.getEffects();
      (new LoadStoreMvNoDownloadTask(this)).execute(new Void[0]);
   }

   /**
    * Builds the entry for no music: id EFFECT_ID_NONE_MUSIC, the same fixed label in every name
    * field, and an empty musicPath. An empty musicPath makes buildFilterParams leave out
    * sourcemusic.
    */
   final VideoMusicModel createNoMusicModel() {
      VideoMusicModel musicObject = new VideoMusicModel();
      musicObject.effectID = VideoEffectModel.EFFECT_ID_NONE_MUSIC;
      musicObject.effectName = "无音乐";
      musicObject.effectNameChinese = "无音乐";
      musicObject.musicName = "无音乐";
      musicObject.musicTitle = "无音乐";
      musicObject.musicPath = "";
      return musicObject;
   }

   /**
    * Returns the cached online music list, or an empty list when nothing is cached, never null.
    */
   private List loadOnlineMusicFromCache() {
      Logger.d("VideoProcessEngine", "loadOnlineMusicFromCache");
      ArrayList cache = DataCache.getOnlineMusicList(appContext);
      if(cache == null) {
         cache = new ArrayList();
      }

      return (List)cache;
   }

   /**
    * Any non-empty cached list goes to onlineMusicCallback at once; LoadOnlineMusicTask starts
    * either way.
    */
   private void loadOnlineMusic() {
      ArrayList cache = DataCache.getMusicList(this.context);
      if(cache != null && cache.size() > 0) {
         this.onlineMusicCallback.onMusicListLoaded(cache);
      }

      (new LoadOnlineMusicTask(this)).execute(new Void[0]);
   }

   /**
    * Loads bundled themes and filters from the cache root. Music-video downloads are added to
    * downloadedEffects only when userLevel is not 10000.
    */
   private void loadAssets() {
      this.themeCategory.effects = ThemeHelper.loadAssetEffects(this.context, themeCacheDir, "MusicVideoAssets", AssetConstants.THEME_ASSETS);
      if(userLevel != 10001 && userLevel == 10000) {
         this.filterCategory.effects = ThemeHelper.loadAssetEffects(this.context, themeCacheDir, "FilterAssets", AssetConstants.FILTER_ASSETS);
      } else {
         this.filterCategory.effects = ThemeHelper.loadAssetEffects(this.context, themeCacheDir, "FilterAssets", AssetConstants.FILTER_ASSETS);
         this.loadMusicVideoDownloads();
      }

   }

   /**
    * Searches the main theme list without stopping early, so when ids repeat the last match wins.
    * downloadedEffects is consulted only when the main list has no match. This needs
    * themeCategory.effects to exist, which loadAssets provides.
    */
   public VideoEffectModel getEffectById(int effectId) {
      VideoEffectModel effect = null;
      Iterator effectList = this.themeCategory.effects.iterator();

      VideoEffectModel listIterator;
      while(effectList.hasNext()) {
         listIterator = (VideoEffectModel)effectList.next();
         if(listIterator.effectID == effectId) {
            effect = listIterator;
         }
      }

      if(effect == null && this.themeCategory.downloadedEffects != null) {
         effectList = this.themeCategory.downloadedEffects.iterator();

         while(effectList.hasNext()) {
            listIterator = (VideoEffectModel)effectList.next();
            if(listIterator.effectID == effectId) {
               effect = listIterator;
            }
         }
      }

      return effect;
   }

   /**
    * When effectPath is empty, it is set to the music-video download folder for effectName before
    * the folder is parsed. The passed model is changed in place.
    */
   public VideoEffectModel loadEffectModel(VideoEffectModel musicModel) {
      if(StringUtils.isEmpty(musicModel.effectPath)) {
         File themeDownloadParentDir = new File(themeCacheDir, "Downloads");
         themeDownloadParentDir = new File(themeDownloadParentDir, "MusicVideoDownloads");
         musicModel.effectPath = CacheDirUtil.joinPaths(new String[]{themeDownloadParentDir.getPath(), musicModel.effectName});
      }

      return ThemeHelper.parseEffect(themeCacheDir, new File(musicModel.effectPath));
   }

   /**
    * Builds the theme category first and the filter category second in the returned group, then
    * resolves the cache root and prepares bundled assets. Assets load only if that step returns a
    * folder. Theme music is appended to musicList, so repeated calls add duplicates. Finally the
    * cached store data goes to themeListener and a background refresh starts.
    */
   public EffectGroup initEngine(Context context, DataListener themeListener) {
      this.context = context;
      this.effectContainer = new EffectGroup();
      this.themeCategory = this.createThemeCategory();
      this.filterCategory = this.createFilterCategory();
      this.effectContainer.categories.add(this.themeCategory);
      this.effectContainer.categories.add(this.filterCategory);
      if("mounted".equals(Environment.getExternalStorageState())) {
         themeCacheDir = new File(context.getExternalCacheDir(), "Theme");
      } else {
         themeCacheDir = new File(context.getCacheDir(), "Theme");
      }

      Logger.d("VideoProcessEngine", "themeCacheDir" + themeCacheDir.getAbsolutePath());
      this.themeAssetDir = ThemeHelper.prepareAssetDir(context, themeCacheDir);
      if(this.themeAssetDir != null) {
         this.loadAssets();
      }

      if(this.musicList == null) {
         this.musicList = new ArrayList();
      }

      this.musicList.addAll(this.loadThemeMusic());
      this.storeCallback = themeListener;
      Logger.d("VideoProcessEngine", "getVideoFunctions loadStoreMvDataHasNoDownloaded");
      this.loadStoreMvNoDownload();
      return this.effectContainer;
   }

   public String getAuthor() {
      return this.author;
   }

   /**
    * Native event routing: type 1 with extra 2 calls onReady, type 2 with extra of at least 100
    * calls onFinished, and type 3 passes extra to onProgress. Other combinations are dropped.
    */
   @Override
   public void onNativeNotify(int msgType, int extra) {
      switch(msgType) {
      case 1:
         switch(extra) {
         case 2:
            if(this.progressListener != null) {
               this.progressListener.onReady();
            }
         default:
            break;
         }
         break;
      case 2:
         if(this.progressListener != null && extra >= 100) {
            this.progressListener.onFinished();
         }
         break;
      case 3:
         if(this.progressListener != null) {
            this.progressListener.onProgress(extra);
         }
      }

   }

   /**
    * Type 5 looks the id up among themes and type 11 among filters. For those types a missing id
    * leaves currentEffect null; other types keep the previous effect. currentMusic is then synced
    * from the effect, with the hash of musicName as its id or EFFECT_ID_NONE_MUSIC when the name
    * is empty.
    */
   public void applyEffectById(int effectType, int effectId, FilterProgressListener listener) {
      this.progressListener = listener;
      if(this.currentMusic == null) {
         this.currentMusic = new VideoMusicModel();
      }

      if(effectType == 5) {
         this.currentEffectType = 5;
         this.currentEffect = this.getEffectById(effectId);
      } else if(effectType == 11) {
         this.currentEffectType = 11;
         this.currentEffect = this.getFilterById(effectId);
      }

      if(this.currentEffect != null) {
         this.musicPath = this.currentEffect.musicPath;
         if(StringUtils.isNotEmpty(this.currentEffect.musicName)) {
            this.currentMusic.effectID = this.currentEffect.musicName.hashCode();
            this.currentMusic.musicName = this.currentEffect.musicName;
         } else {
            this.currentMusic.effectID = VideoMusicModel.EFFECT_ID_NONE_MUSIC;
            this.currentMusic.musicName = this.currentEffect.musicName;
         }

         this.currentMusic.musicPath = this.currentEffect.musicPath;
         this.currentMusic.musicTitle = this.currentEffect.musicTitle;
      }

      // Without a surface the rebuild is deferred to surfaceCreated.
      if(this.surfaceReady) {
         this.reinitFilter();
      } else {
         this.pendingInit = true;
      }

   }

   /**
    * Only types 5 and 99 are downloaded, looked up in storeEffects. A missing id gives a null
    * model, which downloadEffect ignores.
    */
   public void downloadEffectById(int effectType, int effectId, AssetDownloadListener listener) {
      if(effectType == 5 || effectType == 99) {
         VideoEffectModel themeObject = this.findEffectById(effectId);
         this.downloadEffect(themeObject, listener);
      }

   }

   /**
    * Rebuilds the preview only when the id really exists in musicList, since getMusicById returns
    * an empty model otherwise. currentMusic is replaced even when it does not.
    */
   public void applyMusicById(int effectId, FilterProgressListener listener) {
      this.currentMusic = this.getMusicById(effectId);
      if(this.currentMusic != null && this.currentMusic.effectID == effectId) {
         this.musicPath = this.currentMusic.musicPath;
         this.progressListener = listener;
         this.reinitFilter();
      }

   }

   public void downloadMusicById(int effectId, AssetDownloadListener listener) {
      this.downloadMusicIfPresent(effectId, listener);
   }

   /**
    * Refused while userLevel is 10000. Otherwise only type 5 triggers a load, and the listener is
    * stored even for other types.
    */
   public void loadEffectStore(int effectType, DataListener storeListener) {
      if(userLevel == 10000) {
         Logger.d("VideoProcessEngine", "permission denied current userlevel is thirdplatformauthority");
      } else {
         this.storeCallback = storeListener;
         if(effectType == 5) {
            Logger.d("VideoProcessEngine", "loadEffectStore loadStoreMvData");
            this.loadStoreMv();
         }
      }

   }

   public void setMediaObject(MediaObject mediaObject1) {
      this.mediaObject = mediaObject1;
   }

   /**
    * A type 5 model also takes over the progress listener and the music path. A type 11 model
    * replaces only the effect. Other types keep the current effect, but the preview is rebuilt or
    * deferred as usual.
    */
   public void applyEffectModel(VideoEffectModel VideoEffectModel, FilterProgressListener listener) {
      if(VideoEffectModel.effectType == 5) {
         this.currentEffect = VideoEffectModel;
         this.progressListener = listener;
         this.musicPath = this.currentEffect.musicPath;
      } else if(VideoEffectModel.effectType == 11) {
         this.currentEffect = VideoEffectModel;
      }

      if(this.surfaceReady) {
         this.reinitFilter();
      } else {
         this.pendingInit = true;
      }

   }

   /**
    * Completion step for a download. It unpacks the zip at themeUrl next to itself, registers the
    * result, and reports to the listener stored as the model's tag. Any failure after the zip was
    * found deletes both the zip and the extracted folder and clears themeUrl. A missing zip is
    * reported to listener as info code -202.
    */
   public void verifyDownloadedFile(VideoEffectModel themeObject, DownloadInfoListener listener) {
      AssetDownloadListener downloadTag = null;
      if(themeObject != null) {
         downloadTag = (AssetDownloadListener)themeObject.getTag();
      }

      Logger.d("VideoProcessEngine", "checkFile path: " + themeObject.themeUrl);
      // The lock is the themeUrl string object itself, so two calls share the lock only when they
      // hold the same instance.
      synchronized(themeObject.themeUrl) {
         if(CacheDirUtil.exists(themeObject.themeUrl)) {
            Logger.d("VideoProcessEngine", "file " + themeObject.themeUrl + " is enable");
            String updatePath = new File(themeObject.themeUrl).getParent();
            // The extracted folder name must stay inside the zip's parent before anything is
            // deleted or unzipped there.
            if(CacheDirUtil.exists(updatePath) && updatePath != null && isInsideDir(new File(updatePath), themeObject.effectName)) {
               try {
                  // The old folder is removed first so files from a previous version cannot
                  // survive next to the new ones. The zip is deleted only after a successful
                  // unzip.
                  CacheDirUtil.deleteDir(new File(updatePath, themeObject.effectName));
                  ZipUtils.unzip(themeObject.themeUrl, updatePath);
                  CacheDirUtil.deleteFile(themeObject.themeUrl);
                  // Music packages point themeUrl at <name>/<name>.mp3, the same layout getMp3Path
                  // builds; other packages point at the folder.
                  if(themeObject.effectType == 3) {
                     themeObject.themeUrl = CacheDirUtil.joinPath(updatePath, themeObject.effectName, (new StringBuilder(String.valueOf(themeObject.effectName))).append(".mp3").toString());
                  } else {
                     themeObject.themeUrl = CacheDirUtil.joinPaths(new String[]{updatePath, themeObject.effectName});
                  }

                  // When the expected file is missing after unzipping, the method returns without
                  // calling the listener and without the cleanup below.
                  if(!CacheDirUtil.exists(themeObject.themeUrl)) {
                     return;
                  }

                  if(themeObject.effectType == 3) {
                     ThemeHelper.parseMusicEffect(themeCacheDir, new File(themeObject.effectPath), themeObject);
                     if(downloadTag != null) {
                        Logger.d("VideoProcessEngine", "onAssetDownloadListener music: " + themeObject.effectName + " success");
                        downloadTag.onSuccess();
                        downloadTag.onAssetReady(themeObject);
                     }
                  } else {
                     // themeObject is replaced by the freshly parsed model, so the listener and
                     // the music entry below both get the parsed copy, not the object that was
                     // queued.
                     themeObject = ThemeHelper.parseEffect(themeCacheDir, new File(themeObject.effectPath));
                     if(this.themeCategory != null) {
                        if(this.themeCategory.downloadedEffects == null) {
                           this.themeCategory.downloadedEffects = new ArrayList();
                        }

                        this.themeCategory.downloadedEffects.add(this.themeCategory.downloadedEffects.size(), themeObject);
                     }

                     if(downloadTag != null) {
                        Logger.d("VideoProcessEngine", "onAssetDownloadListener effect: " + themeObject.effectName + " success");
                        downloadTag.onSuccess();
                        downloadTag.onAssetReady(themeObject);
                     }
                  }

                  // Every successful install also adds a music entry keyed by the hash of
                  // musicName, so the track can be chosen by id.
                  VideoMusicModel musicObject = new VideoMusicModel();
                  if(StringUtils.isNotEmpty(themeObject.musicName)) {
                     musicObject.effectID = themeObject.musicName.hashCode();
                  }

                  musicObject.musicName = themeObject.musicName;
                  musicObject.musicTitle = themeObject.musicTitle;
                  musicObject.musicPath = themeObject.musicPath;
                  if(this.musicList == null) {
                     this.musicList = new ArrayList();
                  }

                  this.musicList.add(musicObject);
                  return;
               } catch (Exception e) {
                  Logger.e(e);
               }
            }

            // Reached after an exception or when the inside-folder guard fails. It removes any
            // partly extracted folder and the zip so a later download starts fresh.
            if(StringUtils.isNotEmpty(themeObject.effectName) && updatePath != null && isInsideDir(new File(updatePath), themeObject.effectName)) {
               CacheDirUtil.deleteDir(new File(updatePath, themeObject.effectName));
            }

            CacheDirUtil.deleteFile(themeObject.themeUrl);
            themeObject.themeUrl = "";
            Logger.i("[ThemeDownloadHelper]unzip faild!!!");
         } else {
            Logger.d("VideoProcessEngine", "file " + themeObject.themeUrl + " is disable");
            if(themeObject.effectType == 3) {
               Logger.d("VideoProcessEngine", "OnInfoListener music url: " + themeObject.effectDownloadUrl + " failed");
            } else {
               Logger.d("VideoProcessEngine", "OnInfoListener effect url: " + themeObject.effectDownloadUrl + " failed");
            }

            if(listener != null) {
               listener.onInfo(-202, 0);
            }
         }
      }
   }

   public void setCurrentMusic(VideoMusicModel currentMusic) {
      this.currentMusic = currentMusic;
   }

   /**
    * Applies the given music without checking musicList, and rebuilds the preview at once, which
    * needs the surface holder from a recorder factory.
    */
   public void applyMusic(VideoMusicModel musicObject, FilterProgressListener listener) {
      this.currentMusic = musicObject;
      this.musicPath = musicObject.musicPath;
      this.progressListener = listener;
      this.reinitFilter();
   }

   /**
    * A downloaded track is re-read from its MusicDownloads folder and applied by its parsed id. A
    * local track is applied directly. In both cases callback gets the title at once. An online
    * track not yet downloaded is applied with a wrapping listener that receives the callback, and
    * nothing is reported here.
    */
   public void applyMusicWithCallback(final VideoMusicModel musicObject, final FilterProgressListener listener, final OnMusicAppliedListener callback) {
      if(isEffectDownloaded(musicObject)) {
         VideoMusicModel videoMusicModel = this.loadMusicFromFile(musicObject);
         this.applyMusicById(videoMusicModel.effectID, listener);
         callback.onMusicApplied(videoMusicModel.musicTitle);
         Logger.i("videoProcessEngine.getCurrentVideoMusicEffectId() " + this.getCurrentMusicId());
         Logger.i("videoProcessEngine.getCurrentVideoMusicEffectId() " + this.getMusicById(this.getCurrentMusicId()).musicName);
      } else if(!musicObject.isOnline()) {
         this.applyMusicById(musicObject.effectID, listener);
         callback.onMusicApplied(musicObject.musicTitle);
         Logger.i("videoProcessEngine.getCurrentVideoMusicEffectId() " + this.getCurrentMusicId());
         Logger.i("videoProcessEngine.getCurrentVideoMusicEffectId() " + this.getMusicById(this.getCurrentMusicId()).musicName);
      } else {
         this.applyMusicById(musicObject.effectID, new OnlineMusicProgressListener(this, callback, musicObject));
      }

   }

   /**
    * Setting the callback immediately starts a music load, which may report cached data before
    * this returns.
    */
   public void setOnlineMusicCallback(DataListener onlineMusicCallback1) {
      this.onlineMusicCallback = onlineMusicCallback1;
      this.loadOnlineMusic();
   }

   public void setAuthor(String author) {
      this.author = author;
   }

   /**
    * These values reach the native parser only at the next reinitFilter or applyFilter.
    */
   public void setRecordParams(String commonPath, int bitrate, int durationMs) {
      this.commonPath = commonPath;
      this.bitrate = bitrate;
      this.durationMs = durationMs;
   }

   /**
    * Renders to outputPath: the parser is freed and re-created with output settings and no
    * surface, then MSG_PROGRESS_START is posted. The cancel branch runs only when isEffectUsable
    * returns false.
    */
   public void applyFilter(String outputPath, FilterListener filterListener) {
      this.filterListener = filterListener;
      if(!this.isEffectUsable(this.currentEffect, this.currentEffectType)) {
         Toast.makeText(appContext, "当前主题不可以直接使用", 0).show();
         this.handler.removeMessages(MSG_PROGRESS_START);
         this.handler.removeMessages(MSG_PROGRESS_READY);
         this.handler.removeMessages(MSG_PROGRESS_DONE);
         this.handler.removeMessages(MSG_PROGRESS_CANCEL);
         this.handler.sendEmptyMessage(MSG_PROGRESS_CANCEL);
      } else {
         this.outputPath = outputPath;
         UtilityAdapter.FilterParserFree();
         UtilityAdapter.FilterParserInit(this.buildFilterParams(true), null);
         this.handler.removeMessages(MSG_PROGRESS_START);
         this.handler.removeMessages(MSG_PROGRESS_READY);
         this.handler.removeMessages(MSG_PROGRESS_DONE);
         this.handler.sendEmptyMessage(MSG_PROGRESS_START);
      }

   }

   /**
    * The listener must be stored before the task starts so the task can report through it.
    */
   public void fetchWithCallback(String url, FetchListener listener) {
      this.downloadCallback = listener;
      this.loadFromUrl(url);
   }

   public void setMediaCropEnabled(boolean mediaCropEnabled) {
      this.mediaCropEnabled = mediaCropEnabled;
   }

   /**
    * Mute changes take effect through an immediate preview rebuild, which needs the surface
    * holder.
    */
   public void setMute(boolean muteSource, boolean muteMusic) {
      this.muteSource = muteSource;
      this.muteMusic = muteMusic;
      this.reinitFilter();
   }

   /**
    * Returns the first filter with the id, or null. This needs filterCategory.effects, filled by
    * loadAssets.
    */
   public VideoEffectModel getFilterById(int filterId) {
      VideoEffectModel filter = null;
      Iterator filterList = this.filterCategory.effects.iterator();

      while(filterList.hasNext()) {
         VideoEffectModel listIterator = (VideoEffectModel)filterList.next();
         if(listIterator.effectID == filterId) {
            filter = listIterator;
            break;
         }
      }

      return filter;
   }

   /**
    * Same setup as initEngine without the store callback or the store refresh. Repeated calls
    * likewise append theme music again.
    */
   public EffectGroup initEngineData(Context context) {
      this.context = context;
      this.effectContainer = new EffectGroup();
      this.themeCategory = this.createThemeCategory();
      this.filterCategory = this.createFilterCategory();
      this.effectContainer.categories.add(this.themeCategory);
      this.effectContainer.categories.add(this.filterCategory);
      if("mounted".equals(Environment.getExternalStorageState())) {
         themeCacheDir = new File(context.getExternalCacheDir(), "Theme");
      } else {
         themeCacheDir = new File(context.getCacheDir(), "Theme");
      }

      this.themeAssetDir = ThemeHelper.prepareAssetDir(context, themeCacheDir);
      if(this.themeAssetDir != null) {
         this.loadAssets();
      }

      if(this.musicList == null) {
         this.musicList = new ArrayList();
      }

      this.musicList.addAll(this.loadThemeMusic());
      return this.effectContainer;
   }

   public File getThemeDir() {
      return themeCacheDir;
   }

   /**
    * Same permission and type rules as loadEffectStore, but it uses the store loader whose
    * background step is LoadStoreMvNoDownloadTask.
    */
   public void loadEffectNoDownload(int effectType, DataListener storeListener) {
      if(userLevel == 10000) {
         Logger.d("VideoProcessEngine", "permission denied current userlevel is thirdplatformauthority");
      } else {
         this.storeCallback = storeListener;
         if(effectType == 5) {
            Logger.d("VideoProcessEngine", "loadEffectHasNoDownload loadStoreMvDataHasNoDownloaded");
            this.loadStoreMvNoDownload();
         }
      }

   }

   /**
    * Changes only the path used by buildFilterParams; currentMusic and the preview are left as
    * they are.
    */
   public void setMusicPath(VideoMusicModel videoMusicModel) {
      this.musicPath = videoMusicModel.musicPath;
   }

   /**
    * Linear search by id. An empty model is returned instead of null, so callers compare the
    * returned effectID with the id they asked for.
    */
   public VideoMusicModel getMusicById(int musicId) {
      if(this.musicList != null && this.musicList.size() > 0) {
         Iterator it = this.musicList.iterator();

         while(it.hasNext()) {
            VideoMusicModel musicModel = (VideoMusicModel)it.next();
            if(musicModel.effectID == musicId) {
               return musicModel;
            }
         }
      }

      return new VideoMusicModel();
   }

   public File getThemeAssetDir() {
      return this.themeAssetDir;
   }

   /**
    * For example, effectName "rain" gives Downloads/MusicDownloads/rain/rain.mp3 under the theme
    * cache root.
    */
   public String getMp3Path(VideoEffectModel effectModel) {
      File themeDownloadParentDir = new File(themeCacheDir, "Downloads");
      themeDownloadParentDir = new File(themeDownloadParentDir, "MusicDownloads");
      return CacheDirUtil.joinPath(themeDownloadParentDir.getPath(), effectModel.effectName, (new StringBuilder(String.valueOf(effectModel.effectName))).append(".mp3").toString());
   }

   /**
    * Deletes the track's folder under MusicDownloads, whatever effectType the model has, and sets
    * the local flag from the result. It returns false without deleting when isEffectDownloaded
    * does not find the folder.
    */
   public boolean deleteMusic(VideoMusicModel videoMusic) {
      if(isEffectDownloaded(videoMusic)) {
         File themeDownloadParentDir = new File(themeCacheDir, "Downloads");
         themeDownloadParentDir = new File(themeDownloadParentDir, "MusicDownloads");
         String effectPath = CacheDirUtil.joinPaths(new String[]{themeDownloadParentDir.getPath(), videoMusic.effectName});
         File effectPathFile = new File(effectPath);
         if(this.deleteRecursively(effectPathFile)) {
            Logger.d("videoProcessEngine", (new StringBuilder(String.valueOf(videoMusic.effectNameChinese))).append("delete success").toString());
            videoMusic.setLocal(false);
            return true;
         } else {
            Logger.d("videoProcessEngine", (new StringBuilder(String.valueOf(videoMusic.effectNameChinese))).append("delete failed").toString());
            videoMusic.setLocal(true);
            return false;
         }
      } else {
         Logger.d("videoProcessEngine", "is not downloaded theme");
         return false;
      }
   }

   /**
    * Parses the MusicDownloads folder named after effectName; the passed model is only used for
    * that name.
    */
   public VideoMusicModel loadMusicFromFile(VideoMusicModel musicModel) {
      File themeDownloadParentDir = new File(themeCacheDir, "Downloads");
      themeDownloadParentDir = new File(themeDownloadParentDir, "MusicDownloads");
      String effectPath = CacheDirUtil.joinPaths(new String[]{themeDownloadParentDir.getPath(), musicModel.effectName});
      return ThemeHelper.parseMusic(themeCacheDir, new File(effectPath));
   }

   /**
    * resume and pause toggle the native running flag; the paused field mirrors it for isPaused.
    */
   public void resume() {
      this.paused = false;
      UtilityAdapter.setRunning(true);
   }

   public void pause() {
      this.paused = true;
      UtilityAdapter.setRunning(false);
   }

   /**
    * Frees the native parser but keeps the surface state, so a later reinitFilter can rebuild on
    * the same surface.
    */
   public void release() {
      this.paused = false;
      UtilityAdapter.FilterParserFree();
   }

   /**
    * Converts the theme music list and logs each resulting id through the loop's update clause.
    */
   public List loadThemeMusicList() {
      List listMusic = ThemeHelper.getThemeMusicList(this.context, themeCacheDir);
      ArrayList musicList1 = new ArrayList();

      POThemeSingle musicTheme;
      VideoMusicModel videoMusicModel;
      for(Iterator it = listMusic.iterator(); it.hasNext(); LogUtil.debug("videoMusicModel.effectID " + videoMusicModel.effectID)) {
         musicTheme = (POThemeSingle)it.next();
         videoMusicModel = new VideoMusicModel(musicTheme, true);
         musicList1.add(videoMusicModel);
      }

      return musicList1;
   }

   /**
    * Same conversion as loadThemeMusic, over the list ThemeHelper returns for this cache root.
    */
   public List loadThemeMusicFromUtility() {
      List listMusic = ThemeHelper.getUtilityMusicList(this.context, themeCacheDir);
      ArrayList musicList = new ArrayList();

      POThemeSingle musicTheme;
      for(Iterator it = listMusic.iterator(); it.hasNext(); musicList.add(new VideoMusicModel(musicTheme, true))) {
         musicTheme = (POThemeSingle)it.next();
      }

      return musicList;
   }

   /**
    * With network, it fetches the online list, marks entries whose folder already exists as
    * downloaded with their mp3 path, and overwrites the cache. An empty fetch leaves the cache
    * alone and returns an empty list. Without network, it reads the cache. The result is never
    * null.
    */
   public List loadMusicList() {
      ArrayList musicList = null;
      if(DeviceUtils.isNetworkAvailable(appContext)) {
         ArrayList online = ThemeApi.getOnlineMusic();
         if(online != null && online.size() > 0) {
            musicList = new ArrayList();

            for(int i = 0; i < online.size(); ++i) {
               POThemeSingle themeSingle = (POThemeSingle)online.get(i);
               VideoMusicModel model = new VideoMusicModel(themeSingle);
               if(isEffectDownloaded(model)) {
                  model.musicPath = this.getMp3Path(model);
                  model.setDownloaded(true);
               }

               musicList.add(model);
            }

            DataCache.saveOnlineMusicList(appContext, musicList);
         }
      } else {
         musicList = (ArrayList)this.loadOnlineMusicFromCache();
      }

      return musicList == null?new ArrayList():musicList;
   }

   /**
    * Frees and re-creates the parser with preview settings on the surface. surfaceHolder is set
    * only by the recorder factories, so this needs one of them to have run.
    */
   public void reinitFilter() {
      this.release();
      UtilityAdapter.FilterParserInit(this.buildFilterParams(false), this.surfaceHolder.getSurface());
   }

   /**
    * Without a current track, 0 is returned.
    */
   public int getCurrentMusicId() {
      return this.currentMusic != null?this.currentMusic.effectID:0;
   }

   public String getCurrentMusicName() {
      return this.currentMusic != null?this.currentMusic.musicName:"";
   }

   /**
    * Type 5 is the value applyEffectById uses to select themes.
    */
   public EffectCategory createThemeCategory() {
      EffectCategory videoTheme = new EffectCategory();
      videoTheme.title = "主题";
      videoTheme.type = 5;
      return videoTheme;
   }

   /**
    * Type 11 is the value applyEffectById uses to select filters.
    */
   public EffectCategory createFilterCategory() {
      EffectCategory videoFilter = new EffectCategory();
      videoFilter.title = "滤镜";
      videoFilter.type = 11;
      return videoFilter;
   }

   public boolean isPaused() {
      return this.paused;
   }

   /**
    * Locks the engine while asking the queue whether any task is still running; it is false before
    * the first download.
    */
   public boolean isDownloading() {
      synchronized(this) {
         return this.downloader != null && this.downloader.hasRunningTasks();
      }
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   }

   /**
    * The notify listener is registered before the deferred rebuild, so events from that first
    * parser run reach progressListener.
    */
   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      this.surfaceReady = true;
      UtilityAdapter.setNotifyListener(this);
      if(this.pendingInit) {
         this.pendingInit = false;
         this.reinitFilter();
      }

   }

   /**
    * Frees the parser and detaches the listener because the surface it drew on is gone; later
    * apply calls defer until surfaceCreated again.
    */
   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      this.surfaceReady = false;
      UtilityAdapter.FilterParserFree();
      UtilityAdapter.setNotifyListener(null);
   }
}
