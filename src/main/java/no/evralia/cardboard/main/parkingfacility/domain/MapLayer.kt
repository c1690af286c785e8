package no.evralia.cardboard.main.parkingfacility.domain

import android.os.Parcel
import android.os.Parcelable

import no.evralia.cardboard.main.parking.zone.SerializableLatLng
import no.evralia.cardboard.transport.TImage
import no.evralia.cardboard.transport.TMapLayer
import no.evralia.cardboard.transport.TMapLayerPoint
import no.evralia.cardboard.transport.TMapLayerPointType
import no.evralia.cardboard.transport.TMapLayersResponse
import no.evralia.cardboard.transport.TProperties
import no.evralia.columbia.transport.TColumbiaDisplayableValue

data class MapLayer(val points: List<Point>) {

    override fun toString(): String {
        return "MapLayer(points=$points)"
    }

    data class Point(val type: Type,
                val coordinates: SerializableLatLng,
                val properties: Properties?
    ) {
        override fun toString(): String {
            return "Point(type=$type, coordinates=$coordinates, properties=$properties)"
        }

        /**
         * images and fields are null, not empty, when the transport properties lack them, so
         * readers must handle both cases.
         */
        data class Properties(val address: ColumbiaDisplayableValue?,
                         val information: ColumbiaDisplayableValue?,
                         val images: List<ImageUrls>?,
                         val fields: List<ColumbiaDisplayableValue>?
        ) {
            data class ColumbiaDisplayableValue(val value: String,
                                           val caption: String) {
                override fun toString(): String {
                    return "ColumbiaDisplayableValue(value=$value, caption=$caption)"
                }
            }

            override fun toString(): String {
                return "Properties(address=$address, information=$information, images=$images, fields=$fields)"
            }

            data class ImageUrls(val imageUrl: String?,
                            val thumbnailUrl: String?
            ): Parcelable {
                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Writes imageUrl before thumbnailUrl, and createFromParcel reads them back in
                 * that same order, so the two must change together.
                 */
                override fun writeToParcel(out: Parcel, i: Int) {
                    out.writeString(imageUrl)
                    out.writeString(thumbnailUrl)
                }

                override fun toString(): String {
                    return "ImageUrls(imageUrl=$imageUrl, thumbnailUrl=$thumbnailUrl)"
                }

                companion object {
                    @JvmField val CREATOR: Parcelable.Creator<ImageUrls> = object : Parcelable.Creator<ImageUrls> {
                        override fun createFromParcel(`in`: Parcel): ImageUrls {
                            return ImageUrls(`in`.readString(), `in`.readString())
                        }

                        override fun newArray(size: Int): Array<ImageUrls?> {
                            return arrayOfNulls(size)
                        }
                    }
                }
            }
        }

        enum class Type {
            HC
        }
    }

    companion object {
        /**
         * Returns an empty list when either the response or its mapLayers is null; otherwise
         * returns one MapLayer per transport layer, in the same order.
         */
        fun toDomain(response: TMapLayersResponse?): List<MapLayer> {
            return if (response?.mapLayers != null) {
                response.mapLayers.map(MapLayer.Companion::toDomain)
            } else listOf()
        }

        private fun toDomain(layer: TMapLayer): MapLayer {
            return MapLayer(layer.points.map(MapLayer.Companion::toDomain))
        }

        private fun toDomain(point: TMapLayerPoint): Point {
            return Point(
                    type = toDomain(point.type),
                    coordinates = with(SerializableLatLng) { point.coordinate.toDomain() },
                    properties = if (point.properties != null) toDomain(point.properties) else null)
        }

        private fun toDomain(type: TMapLayerPointType): Point.Type {
            // The when has no else branch, so a new TMapLayerPointType value needs a matching case
            // here and in Point.Type, or this stops compiling.
            return when (type) {
                TMapLayerPointType.HC -> Point.Type.HC
            }
        }

        /**
         * Safe calls keep a null images or fields list null, while an empty list maps to an empty
         * list.
         */
        private fun toDomain(properties: TProperties): Point.Properties {
            return Point.Properties(
                    address = if (properties.address != null) toDomain(properties.address) else null,
                    information = if (properties.information != null) toDomain(properties.information) else null,
                    images = properties.images?.map(MapLayer.Companion::toDomain),
                    fields = properties.fields?.map(MapLayer.Companion::toDomain))
        }

        private fun toDomain(value: TColumbiaDisplayableValue): Point.Properties.ColumbiaDisplayableValue {
            return Point.Properties.ColumbiaDisplayableValue(value.value, value.caption)
        }

        private fun toDomain(image: TImage): Point.Properties.ImageUrls {
            return Point.Properties.ImageUrls(image.imageUrl, image.thumbnailUrl)
        }
    }
}
