/*
 * Builds a quest badge by stacking images in order: a background circle, a ring tinted by the
 * previous phase, a partial ring and mask for the current percentage, and last the quest number or
 * a lock.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.QuestInfo
import com.garvirel.influence.backend.response.stats.QuestPhase
import com.garvirel.influence.backend.response.stats.QuestStatus

class QuestView(
    private val info: QuestInfo?,
    private val questNumber: SlotType,
) : InfluenceScreenBase() {

	init {
		setSize<QuestView>(138f)

		val circle = RegionImage()
		circle.setRegion(findRegion("questScreen/questCircleBackground"))
		addWidget(circle)

		// With no info or no phase this is NO_PROGRESS, which draws the empty-ring image.
		val back = info?.phase?.let { it.previousPhase() } ?: QuestPhase.NO_PROGRESS

		val progress = RegionImage()
		progress.setRegion(if (back != QuestPhase.NO_PROGRESS) progressImage(100) else findRegion("questScreen/questNoProgress"))
		progress.setTint(toBackground(back))
		addWidget(progress)

		val percentage = info?.percentage
		// Only 1..100 draws a partial ring, so 37 picks questProgress_35 tinted by the current
		// phase.
		if (percentage != null && percentage in 1..100) {
			val progress = RegionImage()
			progress.setRegion(progressImage(percentage))
			progress.setTint(toBackground(info!!.phase))
			addWidget(progress)

			val mask = RegionImage()
			// The mask fits the partial ring only when no earlier phase ring sits beneath it.
			val progressMask = if (back == QuestPhase.NO_PROGRESS) progressMaskImage(percentage) else progressMaskImage(100)
			mask.setRegion(progressMask)
			addWidget(mask)
		} else if (back != QuestPhase.NO_PROGRESS) {
			val mask = RegionImage()
			val progressMask = progressMaskImage(100)
			mask.setRegion(progressMask)
			addWidget(mask)
		}

		// The number takes the current phase colour only once the quest is completed.
		val front = if (info?.status == QuestStatus.COMPLETED) info.phase else back
		val numberImage = RegionImage()
		numberImage.setRegion(questNumberImage())
		numberImage.setTint(toBackground(front))
		addWidget(numberImage)
	}

	private fun progressImage(percent: Int) =
		findRegion("questScreen/questProgress_${quantizeProgress(percent)}")

	private fun progressMaskImage(percent: Int) =
		findRegion("questScreen/questProgress_${quantizeProgress(percent)}_mask")

	private fun questNumberImage() = findRegion(
		"questScreen/${
			if (info == null) "questLock" else {
				when (questNumber) {
					SlotType.I -> "questNum_1"
					SlotType.II -> "questNum_2"
					SlotType.III -> "questNum_3"
					SlotType.IV -> "questNum_4"
					SlotType.V -> "questNum_5"
					SlotType.VI -> "questNum_6"
				}
			}
		}",
	)

	// rounds down to a multiple of 5; below 5 gives 1, out of 0..99 gives 100
	private fun quantizeProgress(percent: Int) =
		when {
			percent < 0 || percent >= 100 -> 100
			percent < 5 -> 1
			else -> percent / 5 * 5
		}
}
