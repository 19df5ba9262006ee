/*
 * Runs a whole Mastermind game inside one composable, which holds all of its state. The player's
 * name, win and loss counts and best time are read from a private SharedPreferences file and
 * written back after each finished game. Child composables get that state and send taps back
 * through lambdas. Each change replaces `rows` with a new list, so Compose sees it and redraws.
 * Checking a full row calls `checkGuess`. A win, or a miss on the tenth row, stops the clock,
 * updates the record and opens `ResultDialog`. The clock starts at the first colour pick or at New
 * Game, and a `LaunchedEffect` ticks `elapsed` while a game runs.
 */
package com.bralelin.voxmastermind

import android.content.Context
import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Pegs per guess. The selected slot is clamped to `SLOT_COUNT - 1`, and a win needs this many
 * black hints.
 */
const val SLOT_COUNT = 4
const val COLOR_COUNT = 6
/**
 * Rows on the board. Checking a row at index `MAX_ROWS - 1` without a win ends the game as a loss.
 */
private const val MAX_ROWS = 10
/**
 * Preferences file holding `player_name`, `wins`, `losses` and `best_time`; the UI tests open the
 * same name.
 */
private const val PREF_NAME = "vox_mastermind_records"

/**
 * A colour index in a guess or secret is a position in this list; the tests compare drawn pixels
 * against these values.
 */
val MasterColors = listOf(
    Color(0xFFE53935), // red
    Color(0xFF1E88E5), // blue
    Color(0xFF43A047), // green
    Color(0xFFFDD835), // yellow
    Color(0xFF8E24AA), // purple
    Color(0xFFFF8F00),  // orange
)

private val WoodDark = Color(0xFF2A160B)
val WoodMid = Color(0xFF6D3F1D)
val WoodLight = Color(0xFFB06B34)
val Gold = Color(0xFFFFD36A)
val Cream = Color(0xFFFFF0C2)

/**
 * A guess row holds colour indexes with `null` for an empty slot. `black`, `white` and `checked`
 * are set only when the row is checked.
 */
@Composable
fun VoxMastermindApp() {
    val context = LocalContext.current
    // Remembered so the preferences object is fetched once and not on every recomposition.
    val prefs = remember { context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) }

    // `getString` is typed nullable, so an empty string stands in.
    var playerName by remember { mutableStateOf(prefs.getString("player_name", "") ?: "") }
    // Draft text for the name field; `playerName` changes only when START is pressed.
    var tempName by remember { mutableStateOf(playerName) }
    var wins by remember { mutableIntStateOf(prefs.getInt("wins", 0)) }
    var losses by remember { mutableIntStateOf(prefs.getInt("losses", 0)) }
    // A best time of 0 means no win yet; the win branch treats 0 as unset.
    var bestTime by remember { mutableLongStateOf(prefs.getLong("best_time", 0L)) }

    var secretCode by remember { mutableStateOf(generateSecretCode()) }
    var rows by remember { mutableStateOf(List(MAX_ROWS) { GuessRow() }) }
    // Index of the row being edited. After the game ends it stays on the last row used.
    var currentRow by remember { mutableIntStateOf(0) }
    var selectedSlot by remember { mutableIntStateOf(0) }
    // True only while the clock runs: set by the first colour pick or by New Game, cleared when a
    // game ends.
    var gameStarted by remember { mutableStateOf(false) }
    var gameOver by remember { mutableStateOf(false) }
    var playerWon by remember { mutableStateOf(false) }
    // Taken from `elapsedRealtime`, a monotonic clock, so changes to the wall clock don't move the
    // timer.
    var startTime by remember { mutableLongStateOf(0L) }
    var elapsed by remember { mutableLongStateOf(0L) }
    // The name dialog opens at launch only when no name has been saved.
    var showNameDialog by remember { mutableStateOf(playerName.isBlank()) }
    var showResultDialog by remember { mutableStateOf(false) }

    // Ticks the visible timer while a game is running
    LaunchedEffect(gameStarted, gameOver) {
        // The effect restarts whenever `gameStarted` or `gameOver` changes, so it stops when a
        // game ends. It updates only every 300 ms, which is why the end branches recompute
        // `elapsed` exactly.
        while (gameStarted && !gameOver) {
            elapsed = SystemClock.elapsedRealtime() - startTime
            delay(300)
        }
    }

    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = Gold,
            secondary = Cream,
            background = WoodDark,
            surface = Color(0xFF3A2110)
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0xFF1A0D05), WoodDark, Color(0xFF43230F))
                    )
                )
        ) {
            // Box children stack in order, so the wood grain sits over the gradient and under the
            // game column.
            WoodGrainBackground()

            // Scrolls so the whole board, picker and buttons stay reachable on short screens.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // New Game here resets the same state as the result dialog's New Game. Unlike the
                // first game, it starts the clock at once instead of waiting for a colour pick.
                HeaderPanel(
                    playerName = playerName.ifBlank { "Player" },
                    elapsed = elapsed,
                    bestTime = bestTime,
                    wins = wins,
                    losses = losses,
                    onChangeName = { showNameDialog = true },
                    onNewGame = {
                        secretCode = generateSecretCode()
                        rows = List(MAX_ROWS) { GuessRow() }
                        currentRow = 0
                        selectedSlot = 0
                        gameOver = false
                        playerWon = false
                        showResultDialog = false
                        elapsed = 0L
                        startTime = SystemClock.elapsedRealtime()
                        gameStarted = true
                    }
                )

                Spacer(Modifier.height(12.dp))

                MasterBoard(
                    rows = rows,
                    currentRow = currentRow,
                    selectedSlot = selectedSlot,
                    gameOver = gameOver,
                    onSlotSelect = { slot ->
                        if (!gameOver) {
                            // Ignored once the game is over, so a finished board can't be edited.
                            selectedSlot = slot
                        }
                    }
                )

                Spacer(Modifier.height(12.dp))

                // `getOrNull` yields null for an empty slot or an index out of range instead of
                // throwing.
                ColorPicker(
                    selectedColor = rows.getOrNull(currentRow)?.guess?.getOrNull(selectedSlot),
                    onColorPick = { colorIndex ->
                        if (!gameOver && currentRow < MAX_ROWS) {
                            // The row and the list are copied rather than changed in place. `rows`
                            // holds an immutable list in state, and only a new instance triggers
                            // recomposition.
                            val row = rows[currentRow]
                            val newGuess = row.guess.toMutableList()
                            newGuess[selectedSlot] = colorIndex
                            rows = rows.toMutableList().also {
                                it[currentRow] = row.copy(guess = newGuess)
                            }
                            // Moves on to the next slot but stops at the last one. For example,
                            // with slot 3 selected, each later pick overwrites slot 3.
                            selectedSlot = minOf(selectedSlot + 1, SLOT_COUNT - 1)
                            // The first pick of the first game starts the clock; after New Game it
                            // is already running.
                            if (!gameStarted) {
                                startTime = SystemClock.elapsedRealtime()
                                gameStarted = true
                            }
                        }
                    }
                )

                Spacer(Modifier.height(10.dp))

                // `currentRow < MAX_ROWS` is tested first, so `rows[currentRow]` is never read out
                // of range.
                val canSubmit = currentRow < MAX_ROWS && rows[currentRow].guess.all { it != null } && !gameOver

                ActionButtons(
                    canCheck = canSubmit,
                    onClear = {
                        if (!gameOver && currentRow < MAX_ROWS) {
                            // Clear empties every slot of the current row and sends the selection
                            // back to slot 0.
                            val row = rows[currentRow]
                            rows = rows.toMutableList().also {
                                it[currentRow] = row.copy(guess = List(SLOT_COUNT) { null })
                            }
                            selectedSlot = 0
                        }
                    },
                    onCheck = {
                        if (currentRow < MAX_ROWS) {
                            val row = rows[currentRow]
                            val guess = row.guess
                            if (guess.all { it != null }) {
                                // The null fallback never applies after the check above; the map
                                // only turns the list into `List<Int>` for `checkGuess`.
                                val guessColors = guess.map { it ?: 0 }
                                // `first` is the black count and `second` the white count.
                                val result = checkGuess(secretCode, guessColors)
                                rows = rows.toMutableList().also {
                                    it[currentRow] = row.copy(
                                        black = result.first,
                                        white = result.second,
                                        checked = true
                                    )
                                }

                                if (result.first == SLOT_COUNT) {
                                    gameOver = true
                                    playerWon = true
                                    gameStarted = false
                                    // Recomputed here because the ticker may be up to 300 ms
                                    // behind.
                                    elapsed = SystemClock.elapsedRealtime() - startTime
                                    // Keeps the smaller time, with 0 meaning unset. Example: best
                                    // 65,000 ms, then a 120,000 ms win keeps 65,000, and a 10,000
                                    // ms win replaces it.
                                    if (bestTime == 0L || elapsed < bestTime) {
                                        bestTime = elapsed
                                    }
                                    wins += 1
                                    // Saved after the counter changes, so the stored totals
                                    // include this game.
                                    saveRecords(prefs, playerName, wins, losses, bestTime)
                                    showResultDialog = true
                                } else if (currentRow == MAX_ROWS - 1) {
                                    gameOver = true
                                    playerWon = false
                                    gameStarted = false
                                    elapsed = SystemClock.elapsedRealtime() - startTime
                                    losses += 1
                                    saveRecords(prefs, playerName, wins, losses, bestTime)
                                    showResultDialog = true
                                } else {
                                    // Any other miss moves editing to the next row, starting at
                                    // slot 0.
                                    currentRow += 1
                                    selectedSlot = 0
                                }
                            }
                        }
                    }
                )

                Spacer(Modifier.height(12.dp))

                LegendPanel()

                Spacer(Modifier.height(12.dp))

                FooterBranding()
            }
        }

        if (showNameDialog) {
            // `onDismissRequest` does nothing, so only START can close the dialog. On START, a
            // name that is blank after trimming becomes "PLAYER 1".
            AlertDialog(
                onDismissRequest = { },
                confirmButton = {
                    TextButton(
                        onClick = {
                            val cleanName = tempName.trim().ifBlank { "PLAYER 1" }
                            playerName = cleanName
                            prefs.edit().putString("player_name", cleanName).apply()
                            showNameDialog = false
                            saveRecords(prefs, cleanName, wins, losses, bestTime)
                        }
                    ) { Text("START", fontWeight = FontWeight.Bold, color = Gold) }
                },
                title = {
                    Text(
                        "MASTERMIND",
                        fontWeight = FontWeight.ExtraBold,
                        color = Gold,
                        fontSize = 24.sp
                    )
                },
                text = {
                    OutlinedTextField(
                        value = tempName,
                        onValueChange = { tempName = it },
                        label = { Text("НАПИШИ НИК") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            )
        }

        // Close only hides the dialog; `gameOver` stays true, so the board stays locked until New
        // Game.
        if (showResultDialog) {
            ResultDialog(
                won = playerWon,
                elapsed = elapsed,
                bestTime = bestTime,
                secretCode = secretCode,
                onNewGame = {
                    secretCode = generateSecretCode()
                    rows = List(MAX_ROWS) { GuessRow() }
                    currentRow = 0
                    selectedSlot = 0
                    gameOver = false
                    playerWon = false
                    showResultDialog = false
                    elapsed = 0L
                    startTime = SystemClock.elapsedRealtime()
                    gameStarted = true
                },
                onClose = { showResultDialog = false }
            )
        }
    }
}
