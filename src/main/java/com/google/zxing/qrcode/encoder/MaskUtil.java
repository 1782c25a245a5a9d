/*
 * Scores a ByteMatrix of 0 and 1 cells under four separate penalty rules and tells which cells a
 * mask pattern selects. Rule 1 runs applyMaskPenaltyRule1Internal once for rows and once for
 * columns. The other rules and the isWhite helpers read the raw array directly. No method changes
 * the grid.
 */
package com.google.zxing.qrcode.encoder;

/**
 * Scores a grid of 0/1 cells for the eight mask patterns. A higher score means a worse layout.
 */
final class MaskUtil {

  /**
   * The row score and the column score are computed the same way and added together.
   */
  static int applyMaskPenaltyRule1(ByteMatrix matrix) {
    // Example: a grid whose only long run is one row of seven equal cells scores 5 from the row
    // pass; the column pass adds only if some column also has a run of five or more.
    return applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false);
  }
  /**
   * Every 2x2 block of one value adds 3. Blocks may overlap, so a solid 3x3 area holds 4 blocks
   * and scores 12. A grid with fewer than two rows or columns scores 0.
   */
  static int applyMaskPenaltyRule2(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;
    // Both loops stop one short of the edge so the x + 1 and y + 1 neighbours stay inside the
    // array.
    for (int y = 0; y < height - 1; y++) {
      for (int x = 0; x < width - 1; x++) {
        byte value = array[y][x];
        if (value == array[y][x + 1] &&
            value == array[y + 1][x] &&
            value == array[y + 1][x + 1]) {
          penalty++;
        }
      }
    }
    return 3 * penalty;
  }
  /**
   * Looks for 1,0,1,1,1,0,1 along rows and columns, with four cells holding no 1 on at least one
   * side. Each match in either direction adds 40.
   */
  static int applyMaskPenaltyRule3(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        byte[] row = array[y];
        // The x + 6 < width test comes first so the seven-cell pattern is never read past the row
        // end. The four-cell check then looks left first, then right.
        if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1
            && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0
            && row[x + 6] == 1
            && (isWhiteHorizontal(row, x - 4, x) || isWhiteHorizontal(row, x + 7, x + 11))) {
          penalty++;
        }
        if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0
            && array[y + 2][x] == 1 && array[y + 3][x] == 1
            && array[y + 4][x] == 1 && array[y + 5][x] == 0
            && array[y + 6][x] == 1
            && (isWhiteVertical(array, x, y - 4, y) || isWhiteVertical(
                array, x, y + 7, y + 11))) {
          penalty++;
        }
      }
    }
    return penalty * 40;
  }

  /**
   * True when no cell in [start, end) is 1. Indices off the row are skipped, so the grid edge
   * counts as empty.
   */
  private static boolean isWhiteHorizontal(byte[] array, int start, int end) {
    for (int i = start; i < end; i++) {
      if (i >= 0 && i < array.length && array[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * The same check as above, but down column c over rows [start, end).
   */
  private static boolean isWhiteVertical(byte[][] array, int c, int start,
      int end) {
    for (int r = start; r < end; r++) {
      if (r >= 0 && r < array.length && array[r][c] == 1) {
        return false;
      }
    }
    return true;
  }
  /**
   * Scores how far the share of 1s is from half, in whole 5% steps times 10. Example: 441 cells
   * with 260 ones gives |520-441|*10/441 = 1, so the score is 10. An empty grid divides by zero.
   */
  static int applyMaskPenaltyRule4(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int numDarkCells = 0;
    int x;
    int y = 0;
    while (y < height) {
      byte[] row = array[y];
      x = 0;
      while (x < width) {
        byte value = row[x];
        if (value == 1) {
          numDarkCells++;
        }
        x++;
      }
      y++;
    }
    int total = matrix.getHeight() * matrix.getWidth();
    // Multiplying by 10 before dividing gives 20 times the deviation from half, truncated. A 9.9%
    // deviation gives 1.98, truncated to 1, for a score of 10, and exactly half dark gives 0.
    return Math.abs(numDarkCells * 2 - total) * 10 / total * 10;
  }
  /**
   * True where mask pattern 0..7 applies at (x, y). Any other pattern throws. In these expressions
   * & binds looser than +, so y + x & 1 means (y + x) & 1.
   */
  static boolean getDataMaskBit(int pattern, int x, int y) {
    final int n;
    switch (pattern) {
      case 0:
        // Example for pattern 0: (x=1, y=2) gives 3 & 1 = 1, so false; (x=1, y=1) gives 0, so
        // true.
        n = (y + x & 1);
        break;
      case 1:
        n = (y & 1);
        break;
      case 2:
        n = (x % 3);
        break;
      case 3:
        n = ((y + x) % 3);
        break;
      case 4:
        // Example for pattern 4: (x=3, y=2) gives (1 + 1) & 1 = 0, so true.
        n = ((y >>> 1) + (x / 3) & 1);
        break;
      case 5:
        int temp = y * x;
        // Pattern 5 needs the sum itself to be zero, so it is true only where y * x is divisible
        // by 6. For y * x = 3 the sum is 1 + 0 = 1, so false.
        n = ((temp & 1) + temp % 3);
        break;
      case 6:
        temp = y * x;
        n = ((temp & 1) + temp % 3 & 1);
        break;
      case 7:
        n = (y * x % 3 + (y + x & 1) & 1);
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + pattern);
    }
    return n == 0;
  }
  private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean isHorizontal) {
    // For rows, checking walks y and scanning walks x. For columns the roles swap, so the array is
    // read as [scanning][checking].
    int numCheckingDimOne = (isHorizontal ? matrix.getHeight() : matrix.getWidth());
    int numCheckingDimTwo = (isHorizontal ? matrix.getWidth() : matrix.getHeight());
    byte[][] array = matrix.getArray();
    int penalty = 0;
    // Walk over each row (or column) and count runs of equal cells;
    // a run of five or more adds 3 plus one per cell beyond five
    for (int checking = 0; checking < numCheckingDimOne; ++checking) {
      byte checkingCellValue = -1; // Dummy value, is not 0 or 1
      int runLength = 0;
      for (int scanning = 0; scanning < numCheckingDimTwo; scanning++) {
        byte currentScanningCell;
        if (isHorizontal) {
          currentScanningCell = array[checking][scanning];
        } else {
          currentScanningCell = array[scanning][checking];
        }
        // The dummy start value never matches, so the first cell of each line always opens a run
        // of length 1.
        if (currentScanningCell == checkingCellValue) {
          runLength++;
        } else {
          // A run is scored only when a different value ends it. The last run of each line is
          // scored after the loop.
          if (runLength >= 5) {
            // Example: a run of 7 adds 3 + 2 = 5, and a run of 4 adds nothing.
            penalty += 3 + (runLength - 5);
          }
          runLength = 1;
          checkingCellValue = currentScanningCell;
        }
      }
      // Look up the penalty contribution for the last run and record it
      if (runLength >= 5) {
        penalty += 3 + (runLength - 5);
      }
    }
    return penalty;
  }
}
