package util;

/**
 * Punto (o vector) de coordenadas reales. sumar y restar devuelven un punto nuevo y no modifican
 * este.
 */
public class Point2D {

	private double x;
	private double y;

	public Point2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public Point2D sumar(Point2D p) {
		return new Point2D(x + p.x, y + p.y);
	}

	public Point2D restar(Point2D p) {
		return new Point2D(x - p.x, y - p.y);
	}

	/**
	 * Dos puntos son iguales cuando coinciden sus coordenadas.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Point2D p = (Point2D) o;
		return x == p.x && y == p.y;
	}
}
