/*
 * Holds one match's configuration: its id, a seat-to-player-type map, field size and rule flags.
 * The match type is not stored but recomputed on each read from markers in matchId and the player
 * types present. The force methods rewrite matchId, players and numberOfPlayers together to put a
 * match into duel, training or workshop modes. numberOfPlayers starts as the map size but is set
 * separately.
 */
package com.garvirel.influence.model

import com.garvirel.influence.model.player.PlayerType

data class MatchSettings @JvmOverloads constructor(
	// match settings
	@JvmField var matchId: String = MATCH_ID_SINGLE_PLAYER,
	@JvmField var players: MutableMap<Int, PlayerType> = MatchPlayersFactory.singlePlayer(),
	@JvmField var numberOfPlayers: Int = players.size,
	var fieldSize: FieldSize = FieldSize.NORMAL,
	
	// rules
	@JvmField var darkness: Boolean = false,
	@JvmField var online: Boolean = true,
	@JvmField var symmetry: Boolean = true,
	
	// house rules
	var crowded: Boolean = false,
	var unions: Boolean = false,
	var shuffle: Boolean = false,
) {
	
	/**
	 * Checks run in order and the first hit wins, so an id containing "singleplayer" yields SINGLE
	 * even with a DuellistLocal seat; nothing matching throws IllegalStateException.
	 */
	private fun detectType(): MatchType = when {
		matchId.contains(MATCH_ID_SINGLE_PLAYER) -> MatchType.SINGLE
		matchId.contains(MATCH_ID_WORKSHOP_PART) -> MatchType.WORKSHOP
		matchId.contains(MATCH_ID_TOURNAMENT_PART) -> MatchType.TOURNAMENT
		players.containsValue(PlayerType.DuellistLocal) -> MatchType.DUELS
		matchId.contains(MATCH_ID_DUELS_TRAINING_PART) -> MatchType.DUELS_TRAINING
		players.containsValue(PlayerType.HunterDuels) -> MatchType.MYSTIC_DUEL
		else -> error("Cannot determine match type! $this")
	}
	
	/**
	 * Players are chosen one by one (their types carry the difficulty), so a match is CUSTOM.
	 */
	@JvmField
	var difficulty: GameDifficulty = GameDifficulty.CUSTOM
	
	companion object {
		private const val MATCH_ID_SINGLE_PLAYER = "singleplayer"
		private const val MATCH_ID_TOURNAMENT_PART = "tour"
		private const val MATCH_ID_WORKSHOP_PART = "workshop"
		private const val MATCH_ID_DUELS_TRAINING_PART = "duels_training"
		
		const val MYSTIC_PIN = "9949"
	}
	
	fun forceDuelsSettings(matchId: String, localFirst: Boolean) {
		this.matchId = matchId
		online = false
		numberOfPlayers = 2
		with(players) {
			clear()
			if (localFirst) {
				this[0] = PlayerType.DuellistLocal
				this[1] = PlayerType.DuellistRemote
			} else {
				this[0] = PlayerType.DuellistRemote
				this[1] = PlayerType.DuellistLocal
			}
		}
	}
	
	fun forceDuelsTrainingSetting(humanFirst: Boolean) {
		matchId = MATCH_ID_DUELS_TRAINING_PART
		online = false
		numberOfPlayers = 2
		with(players) {
			clear()
			if (humanFirst) {
				this[0] = PlayerType.Human
				this[1] = PlayerType.HunterDuels
			} else {
				this[0] = PlayerType.HunterDuels
				this[1] = PlayerType.Human
			}
		}
	}
	
	/**
	 * The pin contains no id marker, so type reaches MYSTIC_DUEL through the HunterDuels seat.
	 */
	fun forceMysticDuelsSetting() {
		matchId = MYSTIC_PIN
		online = true
		numberOfPlayers = 2
		with(players) {
			clear()
			this[0] = PlayerType.Human
			this[1] = PlayerType.HunterDuels
		}
	}
	
	
	/**
	 * For example, "tour#12" becomes "workshop#12", and an id without a numeric suffix becomes
	 * plain "workshop".
	 */
	fun forceWorkshopId() {
		if (matchId.contains(MATCH_ID_WORKSHOP_PART)) return
		val tournamentId = tournamentId()
		matchId = when {
			tournamentId != null -> "$MATCH_ID_WORKSHOP_PART#$tournamentId"
			else -> MATCH_ID_WORKSHOP_PART
		}
	}
	
	/**
	 * Only seats below numberOfPlayers count, so map entries past it are ignored.
	 */
	val numberOfHumans get() = players.count { it.key < numberOfPlayers && it.value == PlayerType.Human }
	
	val type: MatchType get() = detectType()
	
	val isDuelsRules: Boolean get() =
		type == MatchType.DUELS
			|| type == MatchType.DUELS_TRAINING
			|| type == MatchType.MYSTIC_DUEL
	
	/**
	 * Seat 0 stays put; with four players, seats 1 to 3 are permuted, and a missing seat in that
	 * range throws.
	 */
	fun shufflePlayers() {
		val shuffledPlayers = (1 until numberOfPlayers)
			.map { players[it] }
			.shuffled()
		shuffledPlayers.forEachIndexed { shuffledIndex, player ->
			players[shuffledIndex + 1] = player!!
		}
	}
	
	/**
	 * Parses the text after the first '#', so "tour#7" gives 7; returns null with no '#' or a
	 * non-integer suffix.
	 */
	fun tournamentId() = matchId.split("#")
		.getOrNull(1)
		?.toIntOrNull()
	
}
