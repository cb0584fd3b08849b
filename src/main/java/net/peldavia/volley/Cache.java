package net.peldavia.volley;

import java.util.Collections;
import java.util.Map;

/**
 * An interface for a cache keyed by a String with a byte array as data.
 */
public interface Cache {
    /**
     * Retrieves an entry from the cache.
     *
     * @param key   Cache key
     * @return      Entry Cached Entry
     */
    public Entry get(String key);

    /**
     * Adds or replaces an entry to the cache.
     *
     * @param key   Cache key
     * @param entry Data to store and metadata for cache coherency, TTL, etc
     */
    public void put(String key, Entry entry);

    /**
     * Performs any potentially long-running actions needed to initialize the cache
     * 执行初始化缓存最可能运行的动作
     */
    public void initialize();

    /**
     * 标记为过期
     * Invalidates an entry in the cache
     *
     * @param key          Cache key
     * @param fullExpire   True to fully expire the entry, false to soft expire
     */
    public void invalidate(String key, boolean fullExpire);

    /**
     * Removes an entry from the cache.
     * 从缓存中移除一个实体
     *
     * @param key  Cache key
     */
    public void remove(String key);

    /**
     * 缓存中清除全部数据
     * Empties the cache.
     */
    public void clear();

    /**
     * Data and metadata for an entry returned by the cache chache返回的一个数据或元数据
     */
    public static class Entry {
        /**
         * 返回的数组
         * The data returned from cache cache返回的一个数组
         */
        public byte[] data;

        /**
         * ETag for cache coherency 协议的验证
         */
        public String etag;

        /**
         * 服务器器响应时候的时间戳
         * Date of this response as reported by the server所报告的服务器时间
         */
        public long serverDate;

        /**
         * 最后的修改时间
         * The last modified date for the requested object
         */
        public long lastModified;

        /**
         * 整个过期的缓存存活时间
         * TTL for full expiration 全部过期的存活时间
         */
        public long ttl;

        /**
         * 软的缓存存活时间
         * Soft TTL for this record
         */
        public long softTtl;

        /**
         * 从网络获取中获取
         * Immutable response headers as received from server; must be non-null 不可变头信息
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * True if the entry is expired
         */
        public boolean isExpired() {
            // ttl is an absolute wall-clock time in milliseconds, not a duration. An entry stays
            // valid through the ttl millisecond itself, and a ttl of 0 is always expired.
            return this.ttl < System.currentTimeMillis();
        }

        /** True if a refresh is needed from the original data source 需要从原始的数据来源
         * 刷新需要
         */
        public boolean refreshNeeded() {
            // softTtl is also an absolute time, checked separately from ttl; nothing here requires
            // softTtl to be at or before ttl.
            return this.softTtl < System.currentTimeMillis();
        }

    }

}
