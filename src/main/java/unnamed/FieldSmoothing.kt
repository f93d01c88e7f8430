/*
 * Suspends while smoothing a FieldModel with SymmetricSmoothing or AsymmetricSmoothing, chosen by
 * the symmetric flag.
 */
package unnamed

import com.garvirel.influence.model.FieldModel

suspend fun smoothField(fieldModel: FieldModel, symmetric: Boolean): FieldModel {
    return if (symmetric) {
        SymmetricSmoothing()
    } else {
        AsymmetricSmoothing()
    }.smooth(fieldModel)
}
