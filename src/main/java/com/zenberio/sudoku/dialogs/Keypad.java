/*
 * Presents a number keypad as a dialog fragment and passes each key press to an OnKeyPadListener.
 * onCreateDialog inflates the layout and fills the view fields and the keys array in findView. It
 * then registers this fragment as the click handler for every key, the pad and the cancel view.
 * The public isShow flag follows visibility through show, onCancel and dismiss.
 */
package com.zenberio.sudoku.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.zenberio.sudoku.R;

/**
 *	点击数字按钮后的弹窗
 *
 * Keypad with a delete key and keys 1 to 9. Every click reports the key, if any, and then
 * closes the dialog.
 */

public class Keypad extends DialogFragment implements View.OnClickListener{
	
	private static final String TAG = "Keypad";
	
	public static final Keypad newInstance(){
		return new Keypad();
	}
	/**
	 * Set to true in show and back to false in onCancel or dismiss.
	 */
	public boolean isShow;
	private View keypadCancle;
	private View keypad;
	/**
	 * Index 0 holds the delete key and indices 1 to 9 hold the digit keys, so a key's index equals
	 * the digit it enters.
	 */
	private View[] keys = new View[10];
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.keypad, null, false);
		findView(view);
		setListeners();
		Dialog dialog = new Dialog(getActivity(), R.style.KeyPadDialog);
		dialog.setContentView(view);
		return dialog;
	}
	
	public interface OnKeyPadListener{
		void onKeyPadOnClickNumber(int number);
		void onKeyPadOnClickDelete();
	}
	
	/**
	 * Must be set before any digit or delete key is clicked, because onClick calls it without a
	 * null check.
	 */
	OnKeyPadListener mListener = null;
	
	public void setOnKeyPadListener(OnKeyPadListener l){
		mListener = l;
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		isShow = true;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		isShow = false;
		super.onCancel(dialog);
	}
	
	@Override
	public void dismiss() {
		isShow = false;
		super.dismiss();
	}
	private void setListeners() {
		// findView must run first so that all ten slots are filled before listeners are attached
		// to them.
		for (int i = 0; i < 10; i++) {
			keys[i].setOnClickListener(this);
		}
		keypad.setOnClickListener(this);
		keypadCancle.setOnClickListener(this);
	}

	private void findView(View view) {
		keypadCancle = view.findViewById(R.id.keypad_cancle);
		keypad = view.findViewById(R.id.keypad);
		keys[0] = view.findViewById(R.id.keypad_delete);
		keys[1] = view.findViewById(R.id.keypad_1);
		keys[2] = view.findViewById(R.id.keypad_2);
		keys[3] = view.findViewById(R.id.keypad_3);
		keys[4] = view.findViewById(R.id.keypad_4);
		keys[5] = view.findViewById(R.id.keypad_5);
		keys[6] = view.findViewById(R.id.keypad_6);
		keys[7] = view.findViewById(R.id.keypad_7);
		keys[8] = view.findViewById(R.id.keypad_8);
		keys[9] = view.findViewById(R.id.keypad_9);
	}

	@Override
	public void onClick(View v) {
		// The pad and cancel views match no case, so a click on either of them only reaches the
		// dismiss below.
		switch (v.getId()) {
		case R.id.keypad_1:
			mListener.onKeyPadOnClickNumber(1);
			break;
		case R.id.keypad_2:
			mListener.onKeyPadOnClickNumber(2);
			break;
		case R.id.keypad_3:
			mListener.onKeyPadOnClickNumber(3);
			break;
		case R.id.keypad_4:
			mListener.onKeyPadOnClickNumber(4);
			break;
		case R.id.keypad_5:
			mListener.onKeyPadOnClickNumber(5);
			break;
		case R.id.keypad_6:
			mListener.onKeyPadOnClickNumber(6);
			break;
		case R.id.keypad_7:
			mListener.onKeyPadOnClickNumber(7);
			break;
		case R.id.keypad_8:
			mListener.onKeyPadOnClickNumber(8);
			break;
		case R.id.keypad_9:
			mListener.onKeyPadOnClickNumber(9);
			break;
		case R.id.keypad_delete:
			mListener.onKeyPadOnClickDelete();
			break;
		}
		// Because this runs after every click, each showing of the keypad reports at most one key.
		dismiss();
	}
}
