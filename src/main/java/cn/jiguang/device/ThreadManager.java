/*
 * Runs background work for the process through one shared instance that owns a single-thread
 * executor for one-off tasks and a single-thread scheduled executor. execute() replaces the task
 * executor if it has been shut down, so tasks submitted after destroy() still run. destroy()
 * cancels the tracked scheduled futures, shuts both executors down and waits for each in turn. The
 * static shutdownExecutor stops any executor passed to it and does not touch the instance's own
 * executors.
 */
package cn.jiguang.device;

import cn.jiguang.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ThreadManager {
   private static final String[] strings = decode(new String[]{"", "", "", "", "", "", "", ""});
   private static ThreadManager instance = new ThreadManager();
   /**
    * Weak references let finished futures be collected; destroy() skips entries whose future is
    * already gone.
    */
   private ArrayList<WeakReference<ScheduledFuture<?>>> scheduledFutures = new ArrayList<>();
   /**
    * In seconds and applied to each executor separately, so destroy() can block for up to twice
    * this value.
    */
   private long terminationTimeout = 5L;
   private ExecutorService executor = Executors.newSingleThreadExecutor();
   private ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

   // Reverses the XOR masking of the string table.
   private static String[] decode(String[] encoded) {
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int position = 0; position < chars.length; position++) {
            int mask;
            // The mask repeats every five characters, so position 7 uses the same mask as position
            // 2.
            switch (position % 5) {
            case 0:
               mask = 105;
               break;
            case 1:
               mask = 4;
               break;
            case 2:
               mask = 77;
               break;
            case 3:
               mask = 115;
               break;
            default:
               mask = 80;
            }
            chars[position] = (char) (mask ^ chars[position]);
         }
         // Interning makes each decoded entry the canonical shared instance of that string.
         encoded[index] = new String(chars).intern();
      }
      return encoded;
   }

   public static void shutdownExecutor(ExecutorService service) {
      Logger.debug(strings[1], strings[4]);
      if(service == null) {
         Logger.warn(strings[1], strings[5]);
      } else {
         try {
            service.shutdown();
            // A graceful shutdown is tried first; only tasks still running after 100 ms get
            // interrupted by shutdownNow, followed by one more 100 ms wait.
            if(!service.awaitTermination(100L, TimeUnit.MILLISECONDS)) {
               service.shutdownNow();
               if(!service.awaitTermination(100L, TimeUnit.MILLISECONDS)) {
                  Logger.debug(strings[1], strings[3]);
               }
            }
         } catch (InterruptedException e) {
            service.shutdownNow();
            Logger.debug(strings[1], strings[6]);
            // The interrupt status is restored so that code further up the caller's stack can
            // still see the interruption.
            Thread.currentThread().interrupt();
         }

         Logger.debug(strings[1], strings[2]);
      }

   }

   private ThreadManager() {
   }

   public static ThreadManager getInstance() {
      return instance;
   }

   public final void execute(Runnable runnable) {
      // A shut-down executor rejects every task, so a fresh one replaces it and the old reference
      // is dropped.
      if(this.executor.isShutdown()) {
         this.executor = Executors.newSingleThreadExecutor();
      }

      try {
         this.executor.execute(runnable);
      } catch (RejectedExecutionException e) {
         Logger.info(strings[1], strings[7] + e);
      }
   }

   public final void destroy() {
      try {
         for (WeakReference<ScheduledFuture<?>> reference : this.scheduledFutures) {
            ScheduledFuture<?> future = reference.get();
            if(future != null) {
               // Passing false lets a task that is already running finish, while its pending runs
               // are cancelled.
               future.cancel(false);
            }
         }

         // Cleared before shutdown so a later destroy() does not revisit these futures.
         this.scheduledFutures.clear();
         if(!this.executor.isShutdown()) {
            this.executor.shutdown();
         }

         if(!this.scheduledExecutor.isShutdown()) {
            this.scheduledExecutor.shutdown();
         }

         // The waits run one after the other, and the scheduled executor is waited on even if the
         // first wait timed out.
         this.executor.awaitTermination(this.terminationTimeout, TimeUnit.SECONDS);
         this.scheduledExecutor.awaitTermination(this.terminationTimeout, TimeUnit.SECONDS);
      } catch (Exception e) {
         Logger.error(strings[1], strings[0] + e.getMessage());
      }

   }
}
