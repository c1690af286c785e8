/*
 * Stand-in for the backend's parking-facility services: the facility list (facilities.servicePath),
 * the map layers (facilities.mapServicePath) and the photos the map-layer points link to. Data from
 * facilities.json; each facility's availability is its capacity less the vehicles counted in it
 * (a facility without a vehicle count has no live availability). Photos are small generated PNGs.
 */
package no.evralia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import no.evralia.cardboard.transport.TClientServiceFacilities;
import no.evralia.cardboard.transport.TImage;
import no.evralia.cardboard.transport.TMapLayer;
import no.evralia.cardboard.transport.TMapLayerPoint;
import no.evralia.cardboard.transport.TMapLayersResponse;
import no.evralia.cardboard.transport.TParkingFacilitiesResponse;
import no.evralia.cardboard.transport.TParkingFacility;

public class FacilityBackend {

    private final StandInServer server;
    private final JsonObject data;
    private final Map<String, Integer> occupied = new LinkedHashMap<>();
    private final byte[] photo = placeholderPng();

    public FacilityBackend(StandInServer server) {
        this.server = server;
        this.data = server.data("facilities.json", JsonObject.class);
        for (JsonElement facility : data.getAsJsonArray("facilities")) {
            JsonObject f = facility.getAsJsonObject();
            if (f.has("occupied")) {
                occupied.put(f.get("name").getAsString(), f.get("occupied").getAsInt());
            }
        }
        TClientServiceFacilities service = server.parkingService().clientServices.facilities;
        server.on("GET", service.servicePath, this::facilities);
        server.on("GET", service.mapServicePath, this::mapLayers);
        for (String name : photoNames()) {
            server.on("GET", photoPath(name, false), call -> photo);
            server.on("GET", photoPath(name, true), call -> photo);
        }
    }

    private synchronized Object facilities(StandInServer.Call call) {
        call.account();
        List<TParkingFacility> facilities = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("facilities")) {
            TParkingFacility facility = server.gson.fromJson(element, TParkingFacility.class);
            Integer count = occupied.get(facility.name);
            facility.availability = count == null || facility.capacity == null ? null : Math.max(0, facility.capacity - count);
            facilities.add(facility);
        }
        TParkingFacilitiesResponse response = new TParkingFacilitiesResponse();
        response.facilities = facilities.toArray(new TParkingFacility[0]);
        return response;
    }

    private Object mapLayers(StandInServer.Call call) {
        call.account();
        List<TMapLayer> layers = new ArrayList<>();
        for (JsonElement layerElement : data.getAsJsonArray("mapLayers")) {
            List<TMapLayerPoint> points = new ArrayList<>();
            for (JsonElement pointElement : layerElement.getAsJsonObject().getAsJsonArray("points")) {
                JsonObject point = pointElement.getAsJsonObject().deepCopy();
                JsonArray photoNames = point.getAsJsonObject("properties").has("images")
                        ? (JsonArray) point.getAsJsonObject("properties").remove("images") : null;
                TMapLayerPoint layerPoint = server.gson.fromJson(point, TMapLayerPoint.class);
                if (photoNames != null) {
                    List<TImage> images = new ArrayList<>();
                    for (JsonElement name : photoNames) {
                        TImage image = new TImage();
                        image.imageUrl = server.baseUrl() + "/" + photoPath(name.getAsString(), false);
                        image.thumbnailUrl = server.baseUrl() + "/" + photoPath(name.getAsString(), true);
                        images.add(image);
                    }
                    layerPoint.properties.images = images.toArray(new TImage[0]);
                }
                points.add(layerPoint);
            }
            TMapLayer layer = new TMapLayer();
            layer.points = points.toArray(new TMapLayerPoint[0]);
            layers.add(layer);
        }
        TMapLayersResponse response = new TMapLayersResponse();
        response.mapLayers = layers.toArray(new TMapLayer[0]);
        return response;
    }

    private List<String> photoNames() {
        List<String> names = new ArrayList<>();
        for (JsonElement layer : data.getAsJsonArray("mapLayers")) {
            for (JsonElement point : layer.getAsJsonObject().getAsJsonArray("points")) {
                JsonObject properties = point.getAsJsonObject().getAsJsonObject("properties");
                if (properties != null && properties.has("images")) {
                    properties.getAsJsonArray("images").forEach(name -> names.add(name.getAsString()));
                }
            }
        }
        return names;
    }

    private static String photoPath(String name, boolean thumbnail) {
        return "photos/" + name + (thumbnail ? "-thumb" : "") + ".png";
    }

    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, new Color(0x2E, 0x7D, 0x32).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
