package model

import android.content.Context
import android.net.Uri
import com.bn.sketch.pedometer.AR.ArAssetPackDialog
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.assets.RenderableSource
import com.google.ar.sceneform.rendering.ModelRenderable
import java.io.File

/**
 * The AR models of the asset pack that ArAssetPackDialog downloads: model i (1..11) is the glTF
 * file model<i>/scene.gltf in the pack, pictured by model<i>/thumbnail.png. Before the pack is
 * delivered the files do not exist, so loads of them fail as for a missing file.
 */
object ModelAssets {

    private fun modelFile(context: Context, index: Int, name: String): File {
        val location = AssetPackManagerFactory.getInstance(context)
            .getPackLocation(ArAssetPackDialog.instance.getPackName())
        return File(location?.assetsPath() + File.separator + "model" + index, name)
    }

    fun getModelSource(context: Context, index: Int): Uri = Uri.fromFile(modelFile(context, index, "scene.gltf"))

    /** The picture shown for a model in the picker. */
    fun getModelUri(context: Context, index: Int): Any = modelFile(context, index, "thumbnail.png")

    /** The picture shown on the model button once a model is chosen. */
    fun getImageSource(context: Context, index: Int): Any = getModelUri(context, index)

    /** A node for model 1 that takes the model once it has loaded. */
    fun createPendingNode(context: Context): Node {
        val node = Node()
        ModelRenderable.builder().setSource(
            context,
            RenderableSource.builder()
                .setSource(context, getModelSource(context, 1), RenderableSource.SourceType.GLTF2)
                .setRecenterMode(RenderableSource.RecenterMode.ROOT).setScale(0.5f).build()
        ).setRegistryId(1).build().thenAccept { node.renderable = it }
        return node
    }
}
