/*
 * Wraps a Google Analytics Tracker and sends one event hit per call. Every method uses the
 * category "Event App" and the value 1, with its own fixed action and label. Only the colour
 * method builds its label from an argument, and the rest come in on/off or add/remove pairs.
 */
package com.solrilix.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TrackerAnalitycs {
    
	/**
	 * Set once by the constructor and not checked; a null tracker makes every method throw
	 * NullPointerException.
	 */
	private Tracker tracker;
	
	public TrackerAnalitycs(Tracker trackerGoogleAnalitycs){
		tracker = trackerGoogleAnalitycs;
	}
	
	
	/**
	 * Each call builds a new EventBuilder, so no hit data is shared between calls.
	 */
	public void TraceLayerAddPicture(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Layer Add Picture")
		.setLabel("Layer Picture")
		.setValue(1)
		.build());
	}
	
	public void TraceLayerRemovePicture(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Layer Remove Picture")
		.setLabel("Layer Picture")
		.setValue(1)
		.build());
	}
	
	/**
	 * The colour is appended with no separator: "red" gives the label "Layer Colorred", and null
	 * gives "Layer Colornull".
	 */
	public void TraceLayerChouseColor(String color){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Layer Color")
		.setLabel("Layer Color" + color)
		.setValue(1)
		.build());
	}
	
	public void TraceLayerTrasparentOn(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Layer Trasparent On")
		.setLabel("Layer Trasparent")
		.setValue(1)
		.build());
	}
	
	public void TraceLayerTrasparentOff(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Layer Trasparent Off")
		.setLabel("Layer Trasparent")
		.setValue(1)
		.build());
	}
	
	
	public void TraceUnsafeCallOn(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Unsafe Call On")
		.setLabel("Unsafe Call")
		.setValue(1)
		.build());
	}
	
	public void TraceUnsafeCallOff(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Unsafe Call Off")
		.setLabel("Unsafe Call")
		.setValue(1)
		.build());
	}
	
	
	public void TraceUnsafeVolumeOn(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Unsafe Volume On")
		.setLabel("Safe Player")
		.setValue(1)
		.build());
	}
	
	public void TraceUnsafeVolumeOff(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Unsafe Volume Off")
		.setLabel("Unsafe Volume")
		.setValue(1)
		.build());
	}
	
	
	public void TraceSafePlayerOn(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Safe Player On")
		.setLabel("Safe Player")
		.setValue(1)
		.build());
	}
	
	public void TraceSafePlayerOff(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Safe Player Off")
		.setLabel("Safe Player")
		.setValue(1)
		.build());
	}
	
	public void TracePreviewAnalitycsOn(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Preview Safe On")
		.setLabel("Preview")
		.setValue(1)
		.build());
	}
	
	public void TracePreviewAnalitycsOff(){
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Event App")
		.setAction("Preview Safe Off")
		.setLabel("Preview")
		.setValue(1)
		.build());
	}
	
}
