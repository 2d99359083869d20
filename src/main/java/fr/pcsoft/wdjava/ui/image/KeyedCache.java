package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.cache.Cache;

/**
 * A string-keyed cache whose backing store is lazily created via {@link #createCache()}.
 * Keys are composed from the lowercased name plus two integer dimensions.
 */
public abstract class KeyedCache<T> {
   Cache<String, T> cache;
   /** Prévenu de la fin de l'application (relayé par ForwardingCallback), null si aucun. */
   ApplicationListener listener;

   public void put(String key, T value, int w, int h) {
      if (value == null) {
         return;
      }
      String cacheKey = buildKey(key, w, h);
      if (cache == null) {
         cache = createCache();
      }
      cache.put(cacheKey, value);
   }

   private final String buildKey(String path, int w, int h) {
      return new StringBuilder(path.length() + 4)
            .append(path.toLowerCase())
            .append('|')
            .append(w)
            .append('|')
            .append(h)
            .toString();
   }

   protected abstract Cache<String, T> createCache();

   public T get(String key, int w, int h) {
      String path = key.toLowerCase();
      if (cache == null) {
         cache = createCache();
         return null;
      }
      String cacheKey = buildKey(path, w, h);
      return cache.get(cacheKey);
   }

   public void remove(String key, int w, int h) {
      if (cache != null) {
         cache.remove(buildKey(key, w, h));
      }
   }

   public KeyedCache() {
      ApplicationManager.getInstance().addListener(new ForwardingCallback(this));
   }
}
