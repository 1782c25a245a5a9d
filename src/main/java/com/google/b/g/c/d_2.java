package com.google.b.g.c;

/**
 * Scores a grid of 0/1 cells for the eight mask patterns. A higher score means a worse layout.
 */
final class d_2 {

  /**
   * The row score and the column score are computed the same way and added together.
   */
  static int a(b_2 QR) {
    return a(QR,true) + a(QR,false);
  }
  /**
   * Every 2x2 block of one value adds 3. Blocks may overlap, so a solid 3x3 area holds 4 blocks
   * and scores 12. A grid with fewer than two rows or columns scores 0.
   */
  static int b(b_2 QR) {
    byte[][] array = QR.c();
    int width = QR.b();
    int height = QR.a();
    int penalty = 0;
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
  static int c(b_2 QR) {
    byte[][] array = QR.c();
    int width = QR.b();
    int height = QR.a();
    int penalty = 0;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        byte[] row = array[y];
        if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1
            && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0
            && row[x + 6] == 1
            && (a(row, x - 4, x) || a(row, x + 7, x + 11))) {
          penalty++;
        }
        if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0
            && array[y + 2][x] == 1 && array[y + 3][x] == 1
            && array[y + 4][x] == 1 && array[y + 5][x] == 0
            && array[y + 6][x] == 1
            && (a(array, x, y - 4, y) || a(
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
  private static boolean a(byte[] array, int start, int end) {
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
  private static boolean a(byte[][] QR, int c, int start,
      int end) {
    for (int r = start; r < end; r++) {
      if (r >= 0 && r < QR.length && QR[r][c] == 1) {
        return false;
      }
    }
    return true;
  }
  /**
   * Scores how far the share of 1s is from half, in whole 5% steps times 10. Example: 441 cells
   * with 260 ones gives |520-441|*10/441 = 1, so the score is 10. An empty grid divides by zero.
   */
  static int d(b_2 QR) {
    byte[][] array = QR.c();
    int width = QR.b();
    int height = QR.a();
    int countedBy = 0;
    int x;
    int y = 0;
    while (y < height) {
      byte[] array2 = array[y];
      x = 0;
      while (x < width) {
        byte value = array2[x];
        if (value == 1) {
          countedBy++;
        }
        x++;
      }
      y++;
    }
    int total = QR.a() * QR.b();
    return Math.abs(countedBy * 2 - total) * 10 / total * 10;
  }
  /**
   * True where mask pattern 0..7 applies at (x, y). Any other pattern throws. In these expressions
   * & binds looser than +, so y + x & 1 means (y + x) & 1.
   */
  static boolean a(int pattern, int x, int y) {
    final int n;
    switch (pattern) {
      case 0:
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
        n = ((y >>> 1) + (x / 3) & 1);
        break;
      case 5:
        int temp = y * x;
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
  private static int a(b_2 QR, boolean isHorizontal) {
    int numCheckingDimOne = (isHorizontal ? QR.a() : QR.b());
    int numCheckingDimTwo = (isHorizontal ? QR.b() : QR.a());
    byte[][] array = QR.c();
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
        if (currentScanningCell == checkingCellValue) {
          runLength++;
        } else {
          // A run is scored only when a different value ends it. The last run of each line is
          // scored after the loop.
          if (runLength >= 5) {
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
