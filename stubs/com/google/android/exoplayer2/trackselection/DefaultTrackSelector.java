// Stand-in for ExoPlayer 2: the track selector keeps its parameters (maximum video bitrate,
// disabled renderers, selection overrides per renderer); with no media there is nothing to
// select.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultTrackSelector extends MappingTrackSelector {

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;
    private Parameters parameters = new Parameters(Integer.MAX_VALUE, new HashSet<>(), new HashMap<>());

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    public ParametersBuilder buildUponParameters() {
        return new ParametersBuilder(parameters);
    }

    /**
     * Only stores the parameters, where ExoPlayer would also invalidate the current selection so
     * that the player picks tracks again.
     */
    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public void setRendererDisabled(int rendererIndex, boolean disabled) {
        Set<Integer> disabledRenderers = new HashSet<>(parameters.disabledRenderers);
        if (disabled) {
            disabledRenderers.add(rendererIndex);
        } else {
            disabledRenderers.remove(rendererIndex);
        }
        parameters = new Parameters(parameters.maxVideoBitrate, disabledRenderers, parameters.overrides);
    }

    /**
     * The groups argument is ignored here, so overrides are keyed by renderer alone, where
     * ExoPlayer also keys them by the track group array and applies one only while that renderer
     * still has those groups.
     */
    public void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        Map<Integer, SelectionOverride> overrides = new HashMap<>(parameters.overrides);
        overrides.put(rendererIndex, override);
        parameters = new Parameters(parameters.maxVideoBitrate, parameters.disabledRenderers, overrides);
    }

    public void clearSelectionOverrides(int rendererIndex) {
        Map<Integer, SelectionOverride> overrides = new HashMap<>(parameters.overrides);
        overrides.remove(rendererIndex);
        parameters = new Parameters(parameters.maxVideoBitrate, parameters.disabledRenderers, overrides);
    }

    public static final class Parameters {
        final int maxVideoBitrate;
        final Set<Integer> disabledRenderers;
        final Map<Integer, SelectionOverride> overrides;

        Parameters(int maxVideoBitrate, Set<Integer> disabledRenderers, Map<Integer, SelectionOverride> overrides) {
            this.maxVideoBitrate = maxVideoBitrate;
            this.disabledRenderers = disabledRenderers;
            this.overrides = overrides;
        }
    }

    public static final class ParametersBuilder {
        private int maxVideoBitrate;
        private final Set<Integer> disabledRenderers;
        private final Map<Integer, SelectionOverride> overrides;

        ParametersBuilder(Parameters initial) {
            maxVideoBitrate = initial.maxVideoBitrate;
            disabledRenderers = new HashSet<>(initial.disabledRenderers);
            overrides = new HashMap<>(initial.overrides);
        }

        public ParametersBuilder clearSelectionOverrides() {
            overrides.clear();
            return this;
        }

        public ParametersBuilder setMaxVideoBitrate(int maxVideoBitrate) {
            this.maxVideoBitrate = maxVideoBitrate;
            return this;
        }

        public Parameters build() {
            return new Parameters(maxVideoBitrate, disabledRenderers, overrides);
        }
    }

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
