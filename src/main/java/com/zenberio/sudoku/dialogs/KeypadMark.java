/*
 * Presents a marking keypad as a dialog fragment and sends its digit and delete presses to an
 * OnKeyPadMarkListener. setUsedItem must be called before the dialog is created, because
 * onCreateDialog reads that array to remove the background from digits already in use. After that,
 * findView and setListeners wire the keys, the pad and the cancel view to onClick. The isShow flag
 * follows show, onCancel and dismiss.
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
 *	Mark按钮点击后的弹窗
 *
 * Keypad for marking numbers. It stays open after a digit or delete click so several marks can
 * be entered, and only the cancel view closes it.
 */

public class KeypadMark extends DialogFragment implements View.OnClickListener{
	
	private static final String TAG = "KeypadMark";
	
	public static final KeypadMark newInstance(){
		return new KeypadMark();
	}
	
	/**
	 * True after show, and false again once onCancel or dismiss runs.
	 */
	public boolean isShow;
	private View keypadMarkCancle;
	private View keypadMark;
	/**
	 * Slot 0 is the delete key and slots 1 to 9 are the digits, matching the indices used in the
	 * used-digit loop.
	 */
	private View[] keys = new View[10];
	
	/**
	 * Indexed by digit from 1 to 9, so it needs at least ten entries, and index 0 is never read. A
	 * nonzero entry marks that digit as used; for example, useds[4] = 2 clears the background of
	 * the key for 4.
	 */
	private int[] useds;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.keypad_mark, null, false); 
		// findView must come before the loop below, because that loop reads keys 1 to 9.
		findView(view);
		// 已使用的数字按钮去掉背景色
		for(int i=1;i<=9;i++) if(useds[i]!=0) keys[i].setBackgroundColor(0);
		setListeners();
		Dialog dialog = new Dialog(getActivity(), R.style.KeyPadDialog);
		dialog.setContentView(view);
		return dialog;
	}
	
	public interface OnKeyPadMarkListener{
		void onKeyPadMarkOnClickNumber(int number);
		void onKeyPadMarkOnClickDelete();
	}
	
	OnKeyPadMarkListener mListener = null;
	
	public void setOnKeyPadMarkListener(OnKeyPadMarkListener l){
		mListener = l;
	}
	
	public void setUsedItem(int[] u){
		// Only the reference is stored, so the array is read when onCreateDialog runs, not when
		// this method is called.
		useds = u;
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
		for (int i = 0; i < 10; i++) {
			keys[i].setOnClickListener(this);
		}
		// The pad view is registered too, but onClick has no case for it, so clicking it does
		// nothing.
		keypadMark.setOnClickListener(this);
		keypadMarkCancle.setOnClickListener(this);
	}

	private void findView(View view) {
		keypadMarkCancle = view.findViewById(R.id.keypadMark_cancle);
		keypadMark = view.findViewById(R.id.keypadMark);
		keys[0] = view.findViewById(R.id.keypadMark_delete);
		keys[1] = view.findViewById(R.id.keypadMark_1);
		keys[2] = view.findViewById(R.id.keypadMark_2);
		keys[3] = view.findViewById(R.id.keypadMark_3);
		keys[4] = view.findViewById(R.id.keypadMark_4);
		keys[5] = view.findViewById(R.id.keypadMark_5);
		keys[6] = view.findViewById(R.id.keypadMark_6);
		keys[7] = view.findViewById(R.id.keypadMark_7);
		keys[8] = view.findViewById(R.id.keypadMark_8);
		keys[9] = view.findViewById(R.id.keypadMark_9);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keypadMark_1:
			mListener.onKeyPadMarkOnClickNumber(1);
			break;
		case R.id.keypadMark_2:
			mListener.onKeyPadMarkOnClickNumber(2);
			break;
		case R.id.keypadMark_3:
			mListener.onKeyPadMarkOnClickNumber(3);
			break;
		case R.id.keypadMark_4:
			mListener.onKeyPadMarkOnClickNumber(4);
			break;
		case R.id.keypadMark_5:
			mListener.onKeyPadMarkOnClickNumber(5);
			break;
		case R.id.keypadMark_6:
			mListener.onKeyPadMarkOnClickNumber(6);
			break;
		case R.id.keypadMark_7:
			mListener.onKeyPadMarkOnClickNumber(7);
			break;
		case R.id.keypadMark_8:
			mListener.onKeyPadMarkOnClickNumber(8);
			break;
		case R.id.keypadMark_9:
			mListener.onKeyPadMarkOnClickNumber(9);
			break;
		case R.id.keypadMark_cancle:
			// dismiss resets isShow before the fragment closes.
			dismiss();
			break;
		case R.id.keypadMark_delete:
			// Like a digit press, this is reported to the listener while the dialog stays open.
			mListener.onKeyPadMarkOnClickDelete();
			break;
		}
	}
}
