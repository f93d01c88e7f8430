/*
 * Records a match as it is played: start or resume, turns, player changes, attacks, power
 * additions and the end, writing each event as a text line to an external file and to the debug
 * log, both enabled only for beta builds. It also keeps the current attack record (a list of
 * fights) and power record (added power per cell), created on the first event of each kind and
 * dropped on a new turn or player change. After logMatchEnd, turn, phase, power and player calls
 * are ignored until a start or resume clears the flag, but attacks are still recorded.
 */
package com.garvirel.influence.controller.logging;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.garvirel.influence.model.match.FightData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppVersion;

public class MatchEventsLogger {
	private static final String TAG = MatchEventsLogger.class.getSimpleName();
	/**
	 * Both flags are read once when the class loads, so they cannot follow a later change of build
	 * state.
	 */
	private static boolean WRITE_DEBUG_LOG_FILE = AppVersion.INSTANCE.isBeta();
	private static boolean WRITE_DEBUG_LOG_STREAM = AppVersion.INSTANCE.isBeta();

	FileHandle logFile;

	int currentPlayerNumber, currentTurn;
	
	private boolean isMatchEnded = false;
	private AttackPhaseData currentAttackPhase;
	private PowerPhaseData currentPowerPhase;

	/**
	 * The file handle exists only when file logging is on; every write checks the same flag first.
	 */
	public MatchEventsLogger() {
		if (WRITE_DEBUG_LOG_FILE)
			logFile = Gdx.files.external(".influence\\last_match_events.log");
	}

	public void logMatchStart() {
		isMatchEnded = false;
		restartLogFile();
		writeLogMessage("Match start");
	}
	
	public void logMatchResumed() {
		isMatchEnded = false;
		writeLogMessage("Match resumed");
	}

	private void restartLogFile() {
		if (WRITE_DEBUG_LOG_FILE)
			logFile.writeString(new SimpleDateFormat("HH:mm:ss dd-MM-yyyy").format(new Date()) + "\n", false);
	}

	/**
	 * Clearing both records here means the next attack or power event starts a fresh record tagged
	 * with this turn and player.
	 */
	public void logNewTurnStart(int playerNumber, int newTurnNumber) {
		if (!isMatchEnded) {
			this.currentPlayerNumber = playerNumber;
			this.currentTurn = newTurnNumber;
			writeLogMessage("Turn " + newTurnNumber + " started");
			
			currentAttackPhase = null;
			currentPowerPhase = null;
			
			
		}
	}
	
	/**
	 * Not guarded by the match-ended flag, so attacks after the end are still stored and written.
	 */
	public void logAttack(FightData fightData) {
		if(currentAttackPhase == null){
			currentAttackPhase = createAttackPhaseData();
		}
		currentAttackPhase.attackMoves.add(fightData);

		writeLogMessage(String.format("Player %d attacked cell[%d] by cell[%d], result: %s", currentPlayerNumber, fightData.attack.cellNumber,
				fightData.defense.cellNumber, fightData.getFightResultString()));
	}

	private AttackPhaseData createAttackPhaseData() {
		AttackPhaseData attackPhaseData = new AttackPhaseData();
		attackPhaseData.turn = currentTurn;
		attackPhaseData.playerNum = currentPlayerNumber;

		attackPhaseData.attackMoves = new ArrayList<FightData>();
		return attackPhaseData;
	}

	public void logAttackPhaseEnd() {
		if (!isMatchEnded) {
			writeLogMessage(String.format("Player %d ended attack phase", currentPlayerNumber));
		}

	}

	public void logPower(int cellNumber, int addPower) {
		if (!isMatchEnded) {
			if(currentPowerPhase == null){
				currentPowerPhase = createPowerPhaseData();
			}
			// Power is summed per cell: 2 then 3 added to cell 7 stores 5, and the second message
			// reports the total 5 rather than 3.
			Integer powerAdded = currentPowerPhase.powerMoves.get(cellNumber);
			if (powerAdded != null) {
				powerAdded += addPower;
			}
			else {
				powerAdded = addPower;
			}
			currentPowerPhase.powerMoves.put(cellNumber, powerAdded);

			writeLogMessage(String.format("Player %d add %d power to cell[%d]", currentPlayerNumber, powerAdded, cellNumber));
		}
	}

	private PowerPhaseData createPowerPhaseData() {
		PowerPhaseData powerPhaseData = new PowerPhaseData();
		powerPhaseData.turn = currentTurn;
		powerPhaseData.playerNum = currentPlayerNumber;
		
		powerPhaseData.powerMoves = new HashMap<Integer, Integer>();
		return powerPhaseData;
	}

	public void logPowerPhaseEnd() {
		if (!isMatchEnded) {
			writeLogMessage(String.format("Player %d ended power phase", currentPlayerNumber));
		}
	}
	
	/**
	 * Drops both records but keeps the turn number, so new records carry the old turn with the new
	 * player.
	 */
	public void logPlayerChange(int newPlayerNumber) {
		if (!isMatchEnded) {
			currentPlayerNumber = newPlayerNumber;
			currentAttackPhase = null;
			currentPowerPhase = null;
			writeLogMessage(String.format("Player %d is now acting", currentPlayerNumber));
		}
	}

	/**
	 * The names the game screens use when the turn passes to a player.
	 */
	public void logTurn(int newPlayerNumber) {
		logPlayerChange(newPlayerNumber);
	}

	public void logTurnStarted(int newPlayerNumber) {
		logPlayerChange(newPlayerNumber);
	}

	public void logMatchEnded() {
		logMatchEnd();
	}

	public void logMatchEnd() {
		isMatchEnded = true;
		// Only the attack record is marked ended; the power record has no such field.
		if(currentAttackPhase != null){
			currentAttackPhase.matchEnded = true;
		}
		writeLogMessage("Match ended");
	}

	
	
	public AttackPhaseData getCurrentAttackPhase() {
		// With no current record this returns a new empty one that is not stored, so changes to it
		// are lost and each call returns a different object.
		return currentAttackPhase == null ? createAttackPhaseData() : currentAttackPhase;
	}

	public PowerPhaseData getCurrentPowerPhase() {
		// Unlike the attack getter, this returns null when no power has been logged yet.
		return currentPowerPhase;
	}

	private void writeLogMessage(String message) {
		if (WRITE_DEBUG_LOG_FILE) {
			logFile.writeString(message + "\n", true);
		}

		if (WRITE_DEBUG_LOG_STREAM) {
			Gdx.app.debug(TAG, message);
		}
	}
	
	public class AttackPhaseData {
		public int turn;
		public int playerNum;

		public List<FightData> attackMoves;
		public boolean matchEnded;
	}

	public class PowerPhaseData {
		public int turn;
		public int playerNum;

		public Map<Integer, Integer> powerMoves;
	}
}
