/*
 * Pairs a getter and a setter for each piece of game and screen state. Each function takes the
 * Compose state holder as a parameter and reads or assigns its value directly. The functions hold
 * nothing themselves, so the state lives in whoever owns the holders, and any composable that
 * reads a holder recomposes after a setter writes to it. Calls need no order, and no setter checks
 * its argument.
 */
package com.bralelin.voxmastermind

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

// State read/write accessors
private fun getPlayerName(playerNameState: MutableState<String>) = playerNameState.value
/**
 * Writes the name holder exactly as given, so an empty or blank string is stored unchanged.
 */
private fun setPlayerName(playerNameState: MutableState<String>, name: String) { playerNameState.value = name }

private fun getTempName(tempNameState: MutableState<String>) = tempNameState.value
private fun setTempName(tempNameState: MutableState<String>, name: String) { tempNameState.value = name }

/**
 * Int and Long holders go through intValue and longValue, which read and write the primitive
 * without boxing.
 */
private fun getWins(winsState: MutableIntState) = winsState.intValue
private fun setWins(winsState: MutableIntState, count: Int) { winsState.intValue = count }

private fun getLosses(lossesState: MutableIntState) = lossesState.intValue
private fun setLosses(lossesState: MutableIntState, count: Int) { lossesState.intValue = count }

private fun getBestTime(bestTimeState: MutableLongState) = bestTimeState.longValue
private fun setBestTime(bestTimeState: MutableLongState, time: Long) { bestTimeState.longValue = time }

private fun getSecretCode(secretCodeState: MutableState<List<Int>>) = secretCodeState.value
/**
 * Stores the given list reference. Readers see a change only when a new value is assigned, because
 * the holder tracks assignments, not edits made inside the list; the rows setter below works the
 * same way.
 */
private fun setSecretCode(secretCodeState: MutableState<List<Int>>, code: List<Int>) { secretCodeState.value = code }

private fun getRows(rowsState: MutableState<List<GuessRow>>) = rowsState.value
private fun setRows(rowsState: MutableState<List<GuessRow>>, rows: List<GuessRow>) { rowsState.value = rows }

private fun getCurrentRow(currentRowState: MutableIntState) = currentRowState.intValue
/**
 * No bounds check is made here, so a row or slot index outside the rows list is stored as is.
 */
private fun setCurrentRow(currentRowState: MutableIntState, row: Int) { currentRowState.intValue = row }

private fun getSelectedSlot(selectedSlotState: MutableIntState) = selectedSlotState.intValue
private fun setSelectedSlot(selectedSlotState: MutableIntState, slot: Int) { selectedSlotState.intValue = slot }

private fun getGameStarted(gameStartedState: MutableState<Boolean>) = gameStartedState.value
private fun setGameStarted(gameStartedState: MutableState<Boolean>, started: Boolean) { gameStartedState.value = started }

private fun getGameOver(gameOverState: MutableState<Boolean>) = gameOverState.value
private fun setGameOver(gameOverState: MutableState<Boolean>, over: Boolean) { gameOverState.value = over }

private fun getPlayerWon(playerWonState: MutableState<Boolean>) = playerWonState.value
private fun setPlayerWon(playerWonState: MutableState<Boolean>, won: Boolean) { playerWonState.value = won }

/**
 * Start time and elapsed are separate holders, and nothing here derives one from the other.
 */
private fun getStartTime(startTimeState: MutableLongState) = startTimeState.longValue
private fun setStartTime(startTimeState: MutableLongState, time: Long) { startTimeState.longValue = time }

private fun getElapsed(elapsedState: MutableLongState) = elapsedState.longValue
private fun setElapsed(elapsedState: MutableLongState, time: Long) { elapsedState.longValue = time }

/**
 * Each dialog flag is an independent boolean, so showing one dialog does not hide the other.
 */
private fun getShowNameDialog(showNameDialogState: MutableState<Boolean>) = showNameDialogState.value
private fun setShowNameDialog(showNameDialogState: MutableState<Boolean>, show: Boolean) { showNameDialogState.value = show }

private fun getShowResultDialog(showResultDialogState: MutableState<Boolean>) = showResultDialogState.value
private fun setShowResultDialog(showResultDialogState: MutableState<Boolean>, show: Boolean) { showResultDialogState.value = show }
