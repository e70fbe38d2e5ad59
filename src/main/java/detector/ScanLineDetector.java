/*
 * Finds regions in a binary image whose left and right edges match fixed run patterns row after
 * row. detect searches the black matrix, then an inverted copy if nothing is found. findRowPairs
 * walks down the image calling findCorners. findCorners finds the left side with findSideCorners,
 * then the right side, starting from the left side's top end. findSideCorners follows a pattern
 * row by row with scanPattern, which scores runs with computeVariance. Each region is an
 * eight-slot array filled through LEFT_INDEXES and RIGHT_INDEXES.
 */
package detector;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 在位图中逐行搜索左右边缘样式，返回每个区域的角点
 */
public final class ScanLineDetector {

    /**
     * This is the largest per-pixel average deviation that lets scanPattern accept a match.
     */
    public static final float VARIANCE_LIMIT = 0.420f;
    /**
     * The allowed deviation per run, as a fraction of one module's width.
     */
    public static final float SCALE_FACTOR = 0.80f;

    public static final int MIN_RUNS = 3;
    /**
     * Each row below the top edge must keep both ends within fewer than this many pixels of the
     * previous match.
     */
    public static final int MAX_DELTA = 5;
    /**
     * This many consecutive failed rows may pass before the bottom edge is taken as found.
     */
    public static final int MAX_MISSES = 25;
    public static final int SEARCH_STEP = 5;
    /**
     * A side spanning fewer rows than this is discarded.
     */
    public static final int MIN_SPAN = 10;

    // 左栏 8 角
    public static final int[] LEFT_INDEXES = {0, 4, 1, 5};
    // 右栏 8 角
    public static final int[] RIGHT_INDEXES = {6, 2, 7, 3};
    // 左 1x8
    public static final int[] LEFT_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    // 右 1x9
    public static final int[] RIGHT_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * 填充四个角到新的数组上
     *
     * @param corners   新的数组
     * @param sides     源点
     * @param direction 填充角（左栏/远栏，右栏/近栏）
     */
    public static void placeCorners(ResultPoint[] corners, ResultPoint[] sides, int[] direction) {
        // LEFT_INDEXES sends the left side's top start, top end, bottom start and bottom end to
        // slots 0, 4, 1 and 5. RIGHT_INDEXES sends the right side's to 6, 2, 7 and 3. Slots 0 to 3
        // are thus the outer corners.
        for (int i = 0; i < direction.length; i++) {
            corners[direction[i]] = sides[i];
        }
    }

    /**
     * 从上到下搜索弹幕
     *
     * @param hint 是否识别多枚弹幕
     */
    public static List<ResultPoint[]> findRowPairs(boolean hint, BitMatrix image) {

        List<ResultPoint[]> result = new ArrayList<>();

        // top
        int rowStep = 0;
        // left bound
        int lastLeftBound = 0;
        // 当前行是否已找到弹幕
        boolean foundInRow = false;
        // 图像的下边界
        int heightLimit = image.getHeight();
        while (rowStep < heightLimit) {

            // 扫描上下左右四个角
            ResultPoint[] corners = findCorners(image, rowStep, lastLeftBound);
            // findSideCorners returns all four points of a side or none, so corners[0] and
            // corners[3] show whether either side was found.
            if (corners[0] == null && corners[3] == null) {
                // A miss with nothing found since the last reset ends the search.
                if (!foundInRow) {
                    break;
                }
                foundInRow = false;
                lastLeftBound = 0;

                /*
                 * 左右两个角都未找到时，判断为到达弹幕底部
                 * 循环 result 记录的角点，用于向下补偿 rowstep 值
                 */
                for (ResultPoint[] last : result) {
                    // The scan jumps below the deepest bottom corner of all regions found so far,
                    // plus SEARCH_STEP, so the next pass starts under them.
                    if (last[1] != null) {
                        rowStep = (int) Math.max(rowStep, last[1].getY());
                    }

                    if (last[3] != null) {
                        rowStep = Math.max(rowStep, (int) last[3].getY());
                    }
                }
                // 加上步进补偿防止误判，结束本次循环，进入下一次循环
                rowStep += SEARCH_STEP;
                continue;
            }
            foundInRow = true;
            // 将本次 corners 数组扫描到的角存入result
            result.add(corners);

            // Without hint, only the first region is returned.
            if (!hint) {
                break;
            }
            // 优先使用右栏的角点，没有时使用左栏的角点
            if (corners[2] != null) {
                // The next pass starts at the right side's top end, or at the left's when no right
                // side exists. One of them is non-null because the check above passed.
                lastLeftBound = (int) corners[2].getX();
                rowStep = (int) corners[2].getY();
            } else {
                lastLeftBound = (int) corners[4].getX();
                rowStep = (int) corners[4].getY();
            }

        }
        return result;
    }

    /**
     * 解码队列的主体部分
     *
     * @param barcodeBitmap 待解码图片
     */
    public static DetectionResult detect(BinaryBitmap barcodeBitmap, Map<DecodeHintType, ?> hit, boolean isMutiple) throws NotFoundException {
        // 原始图像用于 deCode
        BitMatrix barcodeMatrix = barcodeBitmap.getBlackMatrix();

        // 生成 ResultPoint List
        // 一次寻找（正常图像）
        List<ResultPoint[]> decodeList = findRowPairs(isMutiple, barcodeMatrix);

        if (decodeList.isEmpty()) {
            // 反转图像色彩
            barcodeMatrix = barcodeMatrix.clone();
            barcodeMatrix.flip();

            // 二次寻找（反转图像）
            decodeList = findRowPairs(isMutiple, barcodeMatrix);
        }
        return new DetectionResult(barcodeMatrix, decodeList);
    }

    /**
     * 从指定的值开始扫描，判断是否符合指定的边缘样式
     * <p>
     * image 作为源图像输入
     * startX, startY: 扫描开始的坐标
     * boundary: 结束扫描的边界
     * wantedColor: 为 false 时从置位像素开始计数
     * pattern: 搜索校验数组
     * counters: 中间代码，每个分量的计数器
     * <p>
     * 返回整数组 [起始 x, 结束 x]
     * <p>
     * 逻辑首先在像素置位时向左回退最多 MIN_RUNS 个像素
     */
    public static int[] scanPattern(BitMatrix image, int startX, int startY, int boundary, boolean wantedColor, int[] pattern, int[] counters) {
        // 全部置0
        Arrays.fill(counters, 0, counters.length, 0);
        // While on a set pixel with x > 0, the scan backs left at most MIN_RUNS pixels, so a
        // pattern starting just left of startX is not cut.
        int retreatCount = 0;
        // 从初始位置向回溯几个 point
        while (image.get(startX, startY) && startX > 0 && retreatCount++ < MIN_RUNS)
            startX--;
        int patternLength = pattern.length, x;
        boolean isWhite = wantedColor;
        // pos值
        int counterPos = 0;
        // 样式起始位置
        int patternStart = startX;
        for (x = startX; x < boundary; x++) {
            // When wantedColor is false, the first run counted is set pixels. The runs then
            // alternate colour, each counted in counters[counterPos].
            if (image.get(x, startY) == !isWhite) {
                counters[counterPos]++;
                continue;
            }
            if (counterPos == patternLength - 1) {
                if (computeVariance(counters, pattern, SCALE_FACTOR) < VARIANCE_LIMIT) {
                    return new int[]{patternStart, x};
                }
                // With no match, the window slides by two runs so the first run keeps its colour.
                // patternStart moves past their widths, and the current pixel starts a run in the
                // second-to-last counter.
                patternStart += counters[0] + counters[1];
                // 截断数组
                System.arraycopy(counters, 2, counters, 0, counterPos - 1);
                counters[counterPos - 1] = counters[counterPos] = 0;
                counterPos--;
            } else {
                counterPos++;
            }
            counters[counterPos] = 1;
            isWhite = !isWhite;
        }
        // A pattern whose last run reaches boundary is still checked; its end is boundary - 1, the
        // last pixel read.
        if (counterPos == patternLength - 1 && computeVariance(counters, pattern, SCALE_FACTOR) < VARIANCE_LIMIT)
            return new int[]{patternStart, x - 1};
        // It returns null when no window within [startX, boundary) matched.
        return null;
    }

    /**
     * sidePattern 专用，用于在图像上从上向下扫描，直到找到一个指定的样式作为 EdgeLine 的顶部和底部
     * <p>
     * image 作为源图像输入
     * maxH, maxW: 图像的高宽
     * startY, startX: 扫描开始的坐标
     * pattern: 搜索值组
     * <p>
     * 扫描从 startX startY 开始
     * <p>
     * 返回 ResultPoint 数组
     * 固定尺寸 4 个 ResultPoint 左上角 sidePattern 上边缘左端X 上边缘右端X，左下角 sidePattern 下边缘左端X 下边缘右端X
     */
    public static ResultPoint[] findSideCorners(BitMatrix image, int maxH, int maxW, int startY, int startX, int[] pattern) {

        ResultPoint[] corners = new ResultPoint[4];
        int[] result = null;
        int[] counters = new int[pattern.length];
        boolean isTop = false;
        // 从当前扫描到的 Edge 要素开始扫描
        for (; startY < maxH; startY += SEARCH_STEP) {
            // 查找基准线，找到则从下到上扫描 Top Edge，否则下移
            result = scanPattern(image, startX, startY, maxW, false, pattern, counters);
            // Rows are probed every SEARCH_STEP rows. On a hit the loop climbs one row at a time
            // while the row above still matches, so corners 0 and 1 lie on the topmost matching
            // row.
            if (result != null) {
                // 分隔线上方逐行查找 Top Edge，直到上一行不再匹配
                while (startY > 0) {
                    int[] previous = scanPattern(image, startX, startY - 1, maxW, false, pattern, counters);
                    if (previous == null) {
                        break;
                    }
                    result = previous;
                    startY--;
                }
                // 赋值基准线顶部坐标
                float maxYVar = startY;
                corners[0] = new ResultPoint(result[0], maxYVar);
                corners[1] = new ResultPoint(result[1], maxYVar);
                isTop = true;
                break;
            }
        }
        // 分隔 from Top Edge to Bottom Edge
        // 虚拟基准线向下 +1
        int endY = startY + 1;
        // 顶部搜索 Bottom Edge 条件满足进行搜索
        if (isTop) {
            // 连续未找到的行数
            int missing = 0;
            // ResultPoint 基准线顶部坐标
            result = new int[]{(int) corners[0].getX(), (int) corners[1].getX()};
            // 同样在基准线下方查找bottom Edge，结束后分隔线下移一位
            for (; endY < maxH; endY++) {
                // Each row is scanned from the previous match's start x and must keep both ends
                // within MAX_DELTA of it, so the edge may drift a little per row.
                int[] next = scanPattern(image, result[0], endY, maxW, false, pattern, counters);
                if (next != null && Math.abs(result[0] - next[0]) < MAX_DELTA && Math.abs(result[1] - next[1]) < MAX_DELTA) {
                    result = next;
                    missing = 0;
                    continue;
                }
                // 判断是否多次未找到下边缘，大于 允许范围 时，判断为找到下边缘
                if (missing > MAX_MISSES) {
                    // The scan stops once more than MAX_MISSES consecutive rows have failed.
                    break;
                }
                missing++;
            }
            // 减去偏移量，为实际位置
            endY -= missing + 1;
            // endY now holds the last matched row, whether the loop broke or reached maxH.
            // Example: last match at 100, rows 101..126 fail (missing 26), row 127 breaks, and 127
            // - 27 = 100.
            float bottom = endY;
            // ResultPoint 基准线底部坐标
            corners[2] = new ResultPoint(result[0], bottom);
            corners[3] = new ResultPoint(result[1], bottom);

        }
        // 保护代码，扫描范围小于10，则无效
        if (endY - startY < MIN_SPAN)
            Arrays.fill(corners, null);
        // A side found but shorter than MIN_SPAN rows is cleared, so callers get four points or
        // none.
        return corners;
    }

    /**
     * 寻找弹幕左右边缘的四个角点
     */
    public static ResultPoint[] findCorners(BitMatrix image, int startY, int lastLeftBound) {
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();
        ResultPoint[] corners = new ResultPoint[8];
        // 扫描 左边缘 上下角
        ResultPoint[] side = findSideCorners(image, imageHeight, imageWidth, startY, lastLeftBound, LEFT_PATTERN);
        placeCorners(corners, side, LEFT_INDEXES);

        // The right-side search starts from the left side's top row and end x. It only finds
        // patterns on that row or below, at or right of that x, less the MIN_RUNS backtrack.
        if (corners[4] != null) {
            lastLeftBound = (int) corners[4].getX();
            startY = (int) corners[4].getY();
        }
        // 扫描 右边缘 上下角
        side = findSideCorners(image, imageHeight, imageWidth, startY, lastLeftBound, RIGHT_PATTERN);
        placeCorners(corners, side, RIGHT_INDEXES);
        return corners;
    }


    /*
     * >>>> 计算当前序列与预期值之间的平均差异，<<<<
     * counters 作为图形序列输入
     * pattern 为扫描参考模式
     * maxIndividualVariance 为每个分量的最大变化量
     * 扫描的图像序列与参考模式传入
     * 返回两个序列之间的平均变化得分
     * PS，若 counters 的总和小于 pattern 的总和，或某个分量的差异过大，该方法将返回正无穷
     */
    public static float computeVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int numCounters = counters.length;
        float unitBarWidth;
        int sum = 0;
        int sum1 = 0;
        // pattern[i] is read for each counter, so pattern must be at least as long as counters.
        for (int i = 0; i < numCounters; i++) {
            sum += counters[i];
            sum1 += pattern[i];
        }
        if (sum < sum1) {
            return Float.POSITIVE_INFINITY;
        }
        // unitBarWidth is the pixels per pattern module. Example: LEFT_PATTERN sums to 17, and
        // counters summing to 34 give a width of 2 and a per-run limit of 0.8 × 2 = 1.6. Counters
        // {16,2,2,2,2,2,2,6} score 0, while a run of 4 where 2 is expected returns infinity.
        unitBarWidth = (float) sum / sum1;
        maxIndividualVariance *= unitBarWidth;
        float var = 0.0f;
        for (int x = 0; x < numCounters; x++) {
            float currentVariance;
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            if ((float) counter > scaledPattern) {
                currentVariance = (float) counter - scaledPattern;
            } else {
                currentVariance = scaledPattern - (float) counter;
            }
            if (currentVariance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            var += currentVariance;
        }
        // The score is the total deviation over the total pixels, which scanPattern compares with
        // VARIANCE_LIMIT.
        return var / (float) sum;
    }


}
