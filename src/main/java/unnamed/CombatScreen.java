/*
 * Shows a form of ten adjustable battle settings and hands them to Inventory to start an automatic
 * battle. The settings and the two battle flags are static, so they outlive any single
 * CombatScreen. loadSettings fills the settings from saved bytes, up/down pick one of ten rows,
 * left/right and fire step that row's value within its range, taps on the selected row send left
 * or right key presses, and paint reads everything back. The left soft key packs all values plus
 * the outcome code into an 11-byte array, marks the battle started and closes. setOutcome and
 * cancelBattle change the flags that decide whether the right soft key also finishes the battle.
 */
package unnamed;

import core.Resources;

/**
 * Экран боя.
 */
public final class CombatScreen extends BaseScreen {
	/**
	 * Battle flags shared by every instance: setOutcome sets them, cancelBattle clears both, and
	 * onRightSoftKey finishes the battle only when at least one is true.
	 */
	private static boolean battleStarted = false;
    private static boolean battleCancelled = false;
    /**
     * These four values move in steps of 10 within 0..90 and are edited on rows 6, 8, 2 and 4 of
     * the form, counted from 0. A byte is wide enough because the largest intermediate value is 90
     * + 10 = 100.
     */
    private static byte powerA = (byte)0;
    private static byte powerB = (byte)0;
    private static byte powerC = (byte)0;
    private static byte powerD = (byte)0;
    /**
     * Both are indexes into spellNames and are clamped to 0..7 by the left/right handlers, which
     * matches its eight entries. Row 0 edits spellIndex and row 1 edits shieldIndex.
     */
    private static byte spellIndex = (byte)0;
    private static byte shieldIndex = (byte)0;
    /**
     * attackLevel (row 7) and defenseLevel (row 9) range over 0..5, and spellSlotA (row 3) and
     * spellSlotB (row 5) over 0..4. Each one picks an icon in paint, with the B slot and the
     * defense level shifted by 6.
     */
    private static byte attackLevel = (byte)0;
    private static byte defenseLevel = (byte)0;
    private static byte spellSlotA = (byte)0;
    private static byte spellSlotB = (byte)0;
    /**
     * Outcome code from the constructor or from setOutcome, sent as the eleventh byte when the
     * battle starts.
     */
    private static byte lastOutcome = (byte)0;
    /**
     * Supplies the labels for both the row 0 and the row 1 choices.
     */
    private static String[] spellNames = 
    		new String[]{
    				"Простой удар",
    				"Магия",
    				"2 Магия",
    				"3 Магия",
    				"4 Магия",
    				"5 Магия",
    				"6 Магия", 
    				"Защита"
    		};
    /**
     * Selected form row, kept within 0..9, which matches layout rows 4..13.
     */
    private int selectedRow;
    private int[][] layout;

	public CombatScreen(int outcome) {
    	super(2);
    	// Row 0 is the whole panel and rows 1..3 are the three section boxes. Rows 4..13 are the
    	// ten editable fields in selectedRow order: rows 4 and 5 are wide, and the rest come in
    	// pairs of a left number field and a narrower right icon field.
    	this.layout = new int[][] {
    	    { 0,   0, 176, 220 },
    	    { 5,  20, 166, 45  },
    	    { 5,  90, 166, 45  },
    	    { 5, 159, 166, 45  },
    	    { 64, 24, 96,  18  },
    	    { 64, 43, 96,  18  },
    	    { 64, 94,  35, 18  },
    	    { 134, 94, 26, 18  },
    	    { 64, 113, 35, 18  },
    	    { 134, 113, 26, 18 },
    	    { 64, 163, 35, 18  },
    	    { 134, 163, 26, 18 },
    	    { 64, 182, 35, 18  },
    	    { 134, 182, 26, 18 },
    	    { 0, 69, 176, 69   },
    	    { 0, 138, 176, 70  }
    	};
    	setLayout(this.layout);
    	// Overwrites the static outcome, so each new screen carries the code it was opened with.
    	lastOutcome = (byte)outcome;
	}
    
    /**
     * Открывает экран боя с указанным исходом.
     *
     * @param outcome исход боя
     */
    public static void open(int outcome) {
        Navigator.push(new CombatScreen(outcome));
        Inventory.loadAutoBattle();
    }

    /** The saved settings from the server, in the order applySelected sends them (the outcome byte aside). */
    public static void loadSettings(byte[] b) {
        // Arrays shorter than 10 bytes are ignored entirely and the previous settings stay; bytes
        // past the tenth are not read. The values are copied unchanged, without going through the
        // left/right handlers.
        if (b.length < 10) {
            return;
        }
        powerA = b[0];
        powerB = b[1];
        powerC = b[2];
        powerD = b[3];
        spellIndex = b[4];
        shieldIndex = b[5];
        attackLevel = b[6];
        defenseLevel = b[7];
        spellSlotA = b[8];
        spellSlotB = b[9];
        // Repaints so that an open form shows the loaded values.
        Navigator.repaint();
    }

    /**
     * Устанавливает исход боя.
     *
     * @param outcome код исхода
     */
    public static void setOutcome(int outcome) {
        lastOutcome = (byte)outcome;
        // Any outcome marks the battle started, and only a nonzero code also marks it cancelled.
        // For example, setOutcome(0) leaves started true and cancelled false, while setOutcome(2)
        // sets both true.
        if (outcome == 0) {
            battleStarted = true;
            battleCancelled = false;
        } else {
            battleStarted = true;
            battleCancelled = true;
        }
        Navigator.repaint();
    }

    /**
     * Проверяет, началось ли сражение.
     *
     * @return {@code true} если бой уже идёт или объявлен
     */
    public static boolean isBattleStarted() {
        return battleStarted;
    }

    /**
     * Проверяет, был ли бой отменён.
     *
     * @return {@code true} если сражение было отменено
     */
    public static boolean isBattleCancelled() {
        return battleCancelled;
    }

    /**
     * Возвращает текущий индекс заклинания.
     *
     * @return индекс выбранного заклинания
     */
    public static int getSpellIndex() {
        return spellIndex;
    }

    /**
     * Возвращает текущий индекс щита.
     *
     * @return индекс выбранного щита
     */
    public static int getShieldIndex() {
        return shieldIndex;
    }

    /**
     * Завершает бой.
     */
    public static void finishBattle() {
        // Runs the same two steps as onRightSoftKey does when a flag is set, but it checks no
        // flags and closes no screen.
        Inventory.finishAutoBattle();
        RestNoticeScreen.showRestFor(90000L);
    }

    /**
     * Сбрасывает состояние боя и показывает сообщение об отмене.
     */
    public static void cancelBattle() {
        // When both flags are set the started message wins, and with neither set no alert appears.
        // Both flags are cleared afterwards in every case.
        if (battleStarted) {
            Alerts.show("Отменено...");
        } else if (battleCancelled) {
            Alerts.show("Отмена");
        }
        battleStarted = false;
        battleCancelled = false;
        Navigator.repaint();
    }
    
	@Override
	public void paint() {
        // Draws the background and the three titled sections, then the ten row labels just left of
        // their fields.
        drawPanel(this.layout[0][0], this.layout[0][1], this.layout[0][2], this.layout[0][3]);
        TextDraw.drawText("Нападение", BaseScreen.getWidth() / 2,
                          this.layout[1][1], 33, 16777215, 0);
        drawSlot(this.layout[1][0], this.layout[1][1], this.layout[1][2], this.layout[1][3]);
        TextDraw.drawText("Бой", BaseScreen.getWidth() / 2,
                          this.layout[2][1], 33, 16777215, 0);
        drawBorder(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);
        TextDraw.drawText("Борьба", BaseScreen.getWidth() / 2,
                          this.layout[3][1], 33, 16777215, 0);
        drawFrame(this.layout[3][0], this.layout[3][1], this.layout[3][2], this.layout[3][3]);
        TextDraw.drawText("Люди", this.layout[4][0] - 4,
                          this.layout[4][1] + this.layout[4][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("Питомцы", this.layout[5][0] - 4,
                          this.layout[5][1] + this.layout[5][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("МР", this.layout[6][0] - 4,
                          this.layout[6][1] + this.layout[5][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("Применить", this.layout[7][0] - 4,
                          this.layout[7][1] + this.layout[5][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("НР", this.layout[8][0] - 4,
                          this.layout[8][1] + this.layout[5][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("Применить", this.layout[9][0] - 4,
                          this.layout[9][1] + this.layout[5][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("МР", this.layout[10][0] - 4,
                          this.layout[10][1] + this.layout[5][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("Применить", this.layout[11][0] - 4,
                          this.layout[11][1] + this.layout[5][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("НР", this.layout[12][0] - 4,
                          this.layout[12][1] + this.layout[5][3] / 2, 9, 16777215, 0);
        TextDraw.drawText("Применить", this.layout[13][0] - 4,
                          this.layout[13][1] + this.layout[5][3] / 2, 9, 16777215, 0);

        // Rows 4..13 are the editable fields, and i - 4 converts a layout row to the selectedRow
        // numbering.
        for (int i = 4; i < 14; ++i) {
            fillRect(this.layout[i][0], this.layout[i][1], this.layout[i][2], this.layout[i][3]);
            if (i - 4 == this.selectedRow) {
                // The two side glyphs mark the selected field, and when the cursor is hidden they
                // sit 1 px further out on each side. Their y centres the font vertically: an 18 px
                // field with a font of height 10 gives y + 4.
                if (Navigator.isCursorVisible()) {
                    TextDraw.drawFontText(Resources.font, this.layout[i][0],
                                          this.layout[i][1] + (this.layout[i][3] - Resources.font.getHeight()) / 2,
                                          24, 6);
                    TextDraw.drawFontText(Resources.font, this.layout[i][0] + this.layout[i][2],
                                          this.layout[i][1] + (this.layout[i][3] - Resources.font.getHeight()) / 2,
                                          20, 5);
                } else {
                    TextDraw.drawFontText(Resources.font, this.layout[i][0] - 1,
                                          this.layout[i][1] + (this.layout[i][3] - Resources.font.getHeight()) / 2,
                                          24, 6);
                    TextDraw.drawFontText(Resources.font, this.layout[i][0] + this.layout[i][2] + 1,
                                          this.layout[i][1] + (this.layout[i][3] - Resources.font.getHeight()) / 2,
                                          20, 5);
                }
                drawCursor(this.layout[i][0], this.layout[i][1], this.layout[i][2], this.layout[i][3]);
            }
        }

        // The row 0 and row 1 values both show as names from spellNames, centred in their fields.
        TextDraw.drawText(spellNames[spellIndex], this.layout[4][0] + this.layout[4][2] / 2,
                          this.layout[4][1] + this.layout[4][3] / 2, 3, 16777215, 0);
        TextDraw.drawText(spellNames[shieldIndex], this.layout[5][0] + this.layout[5][2] / 2,
                          this.layout[5][1] + this.layout[5][3] / 2, 3, 16777215, 0);
        // Numbers go in the left field of each pair: powerC in row 2, powerD in row 4, powerA in
        // row 6 and powerB in row 8.
        TextDraw.drawNumber(powerC, Resources.numberFont,
                          this.layout[6][0] + this.layout[6][2] / 2,
                          this.layout[6][1] + this.layout[6][3] / 2, 3, 15);
        TextDraw.drawNumber(powerD, Resources.numberFont,
                          this.layout[8][0] + this.layout[8][2] / 2,
                          this.layout[8][1] + this.layout[8][3] / 2, 3, 15);
        TextDraw.drawNumber(powerA, Resources.numberFont,
                          this.layout[10][0] + this.layout[10][2] / 2,
                          this.layout[10][1] + this.layout[10][3] / 2, 3, 15);
        TextDraw.drawNumber(powerB, Resources.numberFont,
                          this.layout[12][0] + this.layout[12][2] / 2,
                          this.layout[12][1] + this.layout[12][3] / 2, 3, 15);
        // Icons go in the right fields, and the B slot and the defense level add 6 to their index.
        // Within their ranges, spellSlotA uses icons 0..4, attackLevel 0..5, spellSlotB 6..10 and
        // defenseLevel 6..11; for example, defenseLevel 5 draws icons[11].
        TextDraw.drawIcon(Resources.icons[spellSlotA],
                          this.layout[7][0] + this.layout[7][2] / 2,
                          this.layout[7][1] + this.layout[7][3] / 2, 3);
        TextDraw.drawIcon(Resources.icons[spellSlotB + 6],
                          this.layout[9][0] + this.layout[9][2] / 2,
                          this.layout[9][1] + this.layout[9][3] / 2, 3);
        TextDraw.drawIcon(Resources.icons[attackLevel],
                          this.layout[11][0] + this.layout[11][2] / 2,
                          this.layout[11][1] + this.layout[11][3] / 2, 3);
        TextDraw.drawIcon(Resources.icons[defenseLevel + 6],
                          this.layout[13][0] + this.layout[13][2] / 2,
                          this.layout[13][1] + this.layout[13][3] / 2, 3);
        setSoftKeys("ОК", "Выберите", "Выход");
	}

	@Override
	public void moveUp() {
        // Clamps at the first row instead of wrapping.
        --this.selectedRow;
        if (this.selectedRow < 0) {
            this.selectedRow = 0;
        }
	}

	@Override
	public void moveDown() {
        ++this.selectedRow;
        // Clamps at the last of the ten rows.
        if (this.selectedRow > 9) {
            this.selectedRow = 9;
        }
	}

	@Override
	public void moveLeft() {
		// Each row steps its own value down and clamps at 0. Indexes and levels drop by 1 and
		// power values by 10: powerC 10 becomes 0, and 0 would become -10, which is then reset to
		// 0.
		if (this.selectedRow == 0) {
		    --spellIndex;
		    if (spellIndex < 0) {
		        spellIndex = (byte)0;
		    }
		} else if (this.selectedRow == 1) {
		    --shieldIndex;
		    if (shieldIndex < 0) {
		        shieldIndex = (byte)0;
		    }
		} else if (this.selectedRow == 2) {
		    powerC -= (byte)10;
		    if (powerC < 0) {
		        powerC = (byte)0;
		    }
		} else if (this.selectedRow == 3) {
		    --spellSlotA;
		    if (spellSlotA < 0) {
		        spellSlotA = (byte)0;
		    }
		} else if (this.selectedRow == 4) {
		    powerD -= (byte)10;
		    if (powerD < 0) {
		        powerD = (byte)0;
		    }
		} else if (this.selectedRow == 5) {
		    --spellSlotB;
		    if (spellSlotB < 0) {
		        spellSlotB = (byte)0;
		    }
		} else if (this.selectedRow == 6) {
		    powerA -= (byte)10;
		    if (powerA < 0) {
		        powerA = (byte)0;
		    }
		} else if (this.selectedRow == 7) {
		    --attackLevel;
		    if (attackLevel < 0) {
		        attackLevel = (byte)0;
		    }
		} else if (this.selectedRow == 8) {
		    powerB -= (byte)10;
		    if (powerB < 0) {
		        powerB = (byte)0;
		    }
		} else if (this.selectedRow == 9) {
		    --defenseLevel;
		    if (defenseLevel < 0) {
		        defenseLevel = (byte)0;
		    }
		}
	}

	@Override
	public void moveRight() {
		// Mirrors moveLeft with an upper bound per row: 7 for the two name indexes and 90 for the
		// power values. For example, 80 + 10 = 90 stays, while 90 + 10 = 100 falls back to 90. The
		// spell slots stop at 4 and the levels at 5.
		if (this.selectedRow == 0) {
		    ++spellIndex;
		    if (spellIndex > 7) {
		        spellIndex = (byte)7;
		    }
		} else if (this.selectedRow == 1) {
		    ++shieldIndex;
		    if (shieldIndex > 7) {
		        shieldIndex = (byte)7;
		    }
		} else if (this.selectedRow == 2) {
		    powerC += (byte)10;
		    if (powerC > 90) {
		        powerC = (byte)90;
		    }
		} else if (this.selectedRow == 3) {
		    ++spellSlotA;
		    if (spellSlotA > 4) {
		        spellSlotA = (byte)4;
		    }
		} else if (this.selectedRow == 4) {
		    powerD += (byte)10;
		    if (powerD > 90) {
		        powerD = (byte)90;
		    }
		} else if (this.selectedRow == 5) {
		    ++spellSlotB;
		    if (spellSlotB > 4) {
		        spellSlotB = (byte)4;
		    }
		} else if (this.selectedRow == 6) {
		    powerA += (byte)10;
		    if (powerA > 90) {
		        powerA = (byte)90;
		    }
		} else if (this.selectedRow == 7) {
		    ++attackLevel;
		    if (attackLevel > 5) {
		        attackLevel = (byte)5;
		    }
		} else if (this.selectedRow == 8) {
		    powerB += (byte)10;
		    if (powerB > 90) {
		        powerB = (byte)90;
		    }
		} else if (this.selectedRow == 9) {
		    ++defenseLevel;
		    if (defenseLevel > 5) {
		        defenseLevel = (byte)5;
		    }
		}
	}

	@Override
	public void onLeftSoftKey() {
		// Marks the battle started before sending. The array holds powerA..powerD, then the
		// indexes and levels in the same order as the first ten bytes loadSettings reads, with the
		// outcome code as the eleventh byte.
		battleStarted = true;
		Inventory.startAutoBattle(new byte[]{powerA, powerB, powerC, powerD,
								  spellIndex, shieldIndex, attackLevel,
								  defenseLevel, spellSlotA, spellSlotB,
								  lastOutcome});
		// Closes the screen, then shows the rest notice with the same 90000L argument that
		// finishBattle and the right soft key use.
		close();
		RestNoticeScreen.showRestFor(90000L);
	}

	@Override
	public void onFire() {
		// Fire only steps the selected value up, so repeated presses advance it until it reaches
		// its upper bound.
		moveRight();
	}

	/** The middle soft key "Выберите" works as fire. */
	public void onCenterSoftKey() {
		onFire();
	}

	@Override
	public void onRightSoftKey() {
		// With either flag set, leaving also finishes the battle, using the same steps as
		// finishBattle; otherwise the screen just closes.
		if ((battleStarted || battleCancelled)) {
			Inventory.finishAutoBattle();
			RestNoticeScreen.showRestFor(90000L);
		}
		close();
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Soft keys take priority. Each field's hit area is widened by 17 px on both sides so the
		// side glyphs count.
		if (!handleSoftKeyTap(x, y)) {
			// A tap on the selected field sends a left or right key press, depending on which half
			// was hit. A tap on any other field only selects it, so a first tap never changes a
			// value. For row 7 (x 134, width 26) the hit area spans x 117..177, and taps left of
			// 147 decrease the value.
			for (int i = 4; i < 14; ++i) {
				if (y >= this.layout[i][1] && y <= this.layout[i][1] + this.layout[i][3] &&
				    x >= this.layout[i][0] - 17 && x <= this.layout[i][0] + this.layout[i][2] + 17) {
					if (this.selectedRow == i - 4) {
	                    if (x < this.layout[i][0] + this.layout[i][2] / 2) {
	                        Navigator.press(Navigator.KEY_LEFT);
	                    } else {
	                        Navigator.press(Navigator.KEY_RIGHT);
	                    }
	                } else {
	                    this.selectedRow = i - 4;
	                }
	                // Stops at the first field whose widened area contains the point.
	                break;
				}
			}
		}
	}
}
