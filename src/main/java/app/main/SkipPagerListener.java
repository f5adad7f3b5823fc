package app.main;

/**
 * 跳过下一页
 */
public interface SkipPagerListener {
    /**
     * 跳过下一页
     */
    void skipNextPager();
}
