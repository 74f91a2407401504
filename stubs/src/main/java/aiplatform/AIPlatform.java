/*
 * Stand-in of the AI platform server, which can't be had here. Its embedding models are read from
 * aiplatform/models.properties (number=name), an embedding is computed from the text's characters,
 * and a workflow run is kept in memory and printed.
 */
package aiplatform;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class AIPlatform {

    private static final int DIMENSION = 8;

    /** The workflow runs started, oldest first. */
    public static final List<WorkflowRun> RUNS = new ArrayList<>();

    /** The embedding models, name by number. */
    private static final Map<String, String> MODELS = readCatalogue();

    private AIPlatform() {
    }

    private static Map<String, String> readCatalogue() {
        Properties catalogue = new Properties();
        try (InputStream in = AIPlatform.class.getResourceAsStream("models.properties")) {
            catalogue.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> models = new TreeMap<>();
        catalogue.stringPropertyNames().forEach(number -> models.put(number, catalogue.getProperty(number)));
        return models;
    }

    public static Map<String, String> embeddingModels() {
        return MODELS;
    }

    public static double[] embed(String modelNumber, String text) {
        if (!MODELS.containsKey(modelNumber)) {
            throw new IllegalArgumentException("unknown embedding model: " + modelNumber);
        }
        int[] sums = new int[DIMENSION];
        for (int i = 0; i < text.length(); i++) {
            sums[i % DIMENSION] = (sums[i % DIMENSION] * 31 + text.charAt(i)) % 1000;
        }
        return Arrays.stream(sums).mapToDouble(sum -> sum / 1000.0).toArray();
    }

    public static String startWorkflow(String workflowNumber, Map<String, ?> inputs) {
        WorkflowRun run = new WorkflowRun("run-" + (RUNS.size() + 1), new TreeMap<>(inputs));
        RUNS.add(run);
        System.out.println("AI platform: workflow " + workflowNumber + " " + run.id + " " + run.inputs);
        return run.id;
    }

    public static final class WorkflowRun {

        public final String id;
        public final Map<String, ?> inputs;

        WorkflowRun(String id, Map<String, ?> inputs) {
            this.id = id;
            this.inputs = inputs;
        }
    }
}
